/*
 * Starting state of a setup flow. On Connect it picks the first step from the helpers set in the
 * value object, checked in a fixed order: bridge pairer, access revoker, OTP provider, then the
 * pending firmware workaround. CancelSetup ends the session; any other operation leaves the state
 * unchanged.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateValueObject;

import java.util.concurrent.LinkedBlockingQueue;

public class Idle implements IBridgeSetupState {

    private final Context mContext;
    private final SetupStateValueObject mSVO;

    public Idle(Context context, SetupStateValueObject svo) {
        mSVO = svo;
        mContext = context;
    }

    @Override
    public void interrupt() {
        // Nothing to interrupt.
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        SetupOperationBundle bundle = StateHelper.getNextOpBundle(ops);

        switch (bundle.getBridgeSetupOperation()) {
            case Connect: {
                // Order matters: when several helpers are set, the earliest in this chain decides
                // the next state.
                if (mSVO.getBridgePairer() != null) {
                    return new ConnectingToLAP(mContext, mSVO);
                } else if (mSVO.getAccessRevoker() != null) {
                    // Local revoke goes through a LAP connection first; otherwise revocation
                    // starts directly with no client and a false flag.
                    if (mSVO.getAccessRevoker().shouldTryLocalRevoke()) {
                        return new ConnectingToLAP(mContext, mSVO);
                    } else {
                        return new RevokeAssociation(mContext, mSVO, null, false );
                    }
                } else if (mSVO.getOTPProvider() != null) {
                    return new OTP(mContext, mSVO);
                } else {
                    // Apply the firmware workaround if it is required and not yet applied.
                    if (mSVO.isFirmwareUpdateWorkaroundRequired() && !mSVO.isFirmwareUpdateWorkaroundApplied()) {
                        return new FWTroubleshootApplyingNetworkSettings(mContext, mSVO);
                    }
                    // Reached when no helper is set and no workaround is pending.
                    return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
                }
            }
            case CancelSetup: {
                return new End();
            }
        }
        // Operations other than Connect and CancelSetup fall out of the switch and keep Idle.
        return this;
    }
}
