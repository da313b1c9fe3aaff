/*
 * Handles one operation per next call after pairing, holding the LAP client that pairing used. The
 * Paired update is posted only on the first call. To associate the account, it waits for the
 * bridge to cross-sign the association server and then associates the bridge using the token, app
 * private key, MAC and local cert. Association problems post a status update and return this,
 * keeping the client connected for a retry. Success or skipping disconnects the client and moves
 * on to ShowingIntegrations. Wipe, cancel and a missing token hand the client to
 * RevokeAssociation, End or Failed.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.bridgesetup.helper.LapCommunicator;
import com.dradalor.cloudthings.AuthorizationErrorEnum;
import com.dradalor.cloudthings.AuthorizationException;
import com.dradalor.cloudthings.ProcessingException;
import com.dradalor.cloudthings.models.PemModel;
import com.dradalor.logginglib.LutLog;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

class Paired implements IBridgeSetupState {

    private static final String LOGGER_TAG = "Paired";
    private final Context mContext;
    private final SetupStateValueObject mSVO;
    private final NonblockingClient mLapClient;
    /**
     * Stops the Paired update from being posted again when next is re-entered through return this.
     */
    private boolean mPairedEventEmitted;

    Paired(Context context, SetupStateValueObject svo, NonblockingClient lapClient) {
        mSVO = svo;
        mLapClient = lapClient;
        mContext = context;
        mPairedEventEmitted = false;
    }

    @Override
    public void interrupt() {
        mLapClient.disconnect();
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        if (!mPairedEventEmitted) {
            EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.Paired));
            mPairedEventEmitted = true;
        }

        switch (StateHelper.getNextOpBundle(ops).getBridgeSetupOperation()) {
            case AssociateAccount: {
                String token = mSVO.getToken();
                if (token == null) {
                    // we cannot associate the account if we don't have a token.
                    return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
                }

                // 10000 is passed as the wait limit for the cross-signing.
                LapCommunicator.LapCrossSignStatus status = mSVO.getBridgePairer()
                        .waitForBridgeToCrossSignAssociationServer(mLapClient, 10000);

                try {
                    // The default label is placed before UnrecognizedManufacturingData, but that
                    // status still takes its own case; switch order does not affect matching.
                    switch (status) {
                        case Complete: {

                            // Only the Complete status reaches the account call, and exceptions it
                            // throws are handled by the catch blocks below.
                            mSVO.getDeviceLoginCom().associateBridgeToAccount(
                                    token,
                                    mSVO.getPairingOutput().getAppSystemKeyPair().getPrivate(),
                                    mSVO.getMacAddress(),
                                    new PemModel(mSVO.getPairingOutput().getAppLocalCert()));

                            break;
                        }
                        default: {
                            // bridge did not cross sign the association server.

                            LutLog.d(LOGGER_TAG, "Bridge sync not completed. Bridge was not about to cross sign association server.");
                            EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.OtherAssociationIssue));

                            // Returning this keeps the client connected so another
                            // AssociateAccount can retry.
                            return this;
                        }
                        case UnrecognizedManufacturingData: {
                            // Bridge sync suspended. Bridge has unknown manufacturing
                            LutLog.d(LOGGER_TAG, "Bridge sync suspended. Bridge has unknown manufacturing");
                            EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.UnknownManufacturing));

                            return this;
                        }
                    }
                } catch (AuthorizationException e) {
                    // Only an account already tied to another bridge gets its own status; every
                    // other authorization error is reported as a general association issue.
                    if (e.getError() == AuthorizationErrorEnum.AuthorizedWithAnotherBridge) {
                        LutLog.d(LOGGER_TAG, "Account association failed. Bridge was already associated.");
                        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.BridgeAlreadyAssociated));
                    } else {
                        LutLog.d(LOGGER_TAG, "Account association failed. Unrecognized error.");
                        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.OtherAssociationIssue));
                    }
                    return this;
                } catch (ProcessingException ex) {
                    LutLog.d(LOGGER_TAG, "Account association failed. Unrecognized error.");
                    EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.OtherAssociationIssue));
                    return this;
                }

                // The client is disconnected only after association succeeds, because
                // ShowingIntegrations is not given it.
                mLapClient.disconnect();
                return new ShowingIntegrations(mContext, mSVO);
            }

            case SkipAssociateAccount:
                mLapClient.disconnect();
                return new ShowingIntegrations(mContext, mSVO);

            case WipeAccount:
                // The client and a true flag are handed to RevokeAssociation.
                return new RevokeAssociation(mContext, mSVO, mLapClient, true);

            case CancelSetup:
                return new End(mLapClient);

            // Other operations keep the state; the Paired update is not posted again because of
            // the flag.
            default:
                return this;
        }
    }
}
