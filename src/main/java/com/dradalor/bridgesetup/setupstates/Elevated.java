/*
 * Setup state reached after the bridge grants elevated LAP permissions; it announces this, takes
 * the next queued operation and acts on it over the open client. Pair generates a key pair and a
 * CSR, asks the bridge pairer for a certificate, reads the bridge MAC address and root
 * certificate, stores them as the pairing output, and moves to Paired. WipeOrganization sends a
 * wipe command and stays here so further operations can follow, while WipeAccount and CancelSetup
 * hand off to RevokeAssociation and End.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;
import android.util.Pair;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.PairingOutput;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.bridgesetup.helper.PairingHelper;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.spongycastle.operator.OperatorCreationException;

class Elevated implements IBridgeSetupState {
  private static final String TAG = "Elevated";

  private final SetupStateValueObject mSVO;
  private final NonblockingClient mLapClient;
  private final Context mContext;

  Elevated(Context context, SetupStateValueObject svo, NonblockingClient lapClient) {
    mSVO = svo;
    mLapClient = lapClient;
    mContext = context;
  }


  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.LAPElevatedPermissionsGranted));

    SetupOperationBundle opBundle = StateHelper.getNextOpBundle(operationBundles);

    switch (opBundle.getBridgeSetupOperation()) {
      case Pair:
          // Both stay null if generation throws, and the null check below then turns that into a
          // Failed state instead of letting the exception escape.
          KeyPair systemKeyPair = null;
          String certificateSigningRequest = null;
          // generate keys and CSR
          try {
            systemKeyPair = SecurityUtils.generateASK();
            certificateSigningRequest = PairingHelper.generateCSR(systemKeyPair);

          } catch (NoSuchAlgorithmException | OperatorCreationException | IOException e) {
            LutLog.e(TAG, "error generating key", e);
          }

          if (systemKeyPair != null && certificateSigningRequest != null) {
            // request local cert
            Pair<String, String> certs;
            // The result is a pair of strings, and only its second element is kept, as the app's
            // local certificate.
            certs = mSVO.getBridgePairer().requestCert(mContext, certificateSigningRequest,
                mLapClient, mSVO.getUserRole());
            if (certs == null) {
              return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
            }

            String macAddress = mSVO.getBridgePairer().getMacAddress(mContext, mLapClient);
            if (CommonUtils.isNullOrEmpty(macAddress)) {
              return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
            }

            // bridge cert
            final String bridgeRootCert = mSVO.getBridgePairer().fetchBridgeCert(mContext, mLapClient);

            // Stored on the shared value object only after the certificate and MAC steps succeed,
            // so a failed pairing leaves the earlier MAC in place.
            mSVO.setMacAddress(macAddress);

            // process the pairing output
            PairingOutput pairingOutput = new PairingOutput();
            pairingOutput.setBridgeRootCert(bridgeRootCert);
            pairingOutput.setAppLocalCert(certs.second);
            pairingOutput.setAppSystemKeyPair(systemKeyPair);
            mSVO.setPairingOutput(pairingOutput);

            return new Paired(mContext, mSVO, mLapClient);
          } else {
            return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
          }
      case WipeAccount:
        return new RevokeAssociation(mContext, mSVO, mLapClient, false);
      case WipeOrganization:
        Object payload = opBundle.getOperationPayload();
        // A payload that is not a String, null included, throws out of next instead of producing a
        // Failed state.
        if (!(payload instanceof String)) {
          throw new RuntimeException("Payload provided with WipeOrganization command was not a string");
        }

        String encodedRootCert = (String)payload;

        if (!mSVO.getAccessRevoker().sendOrganizationWipeCommand(mContext, mLapClient, encodedRootCert)) {
          return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
        }

        // Posted only when the wipe command returned true.
        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.WipedOrganization));

        return this; // Stay in this state

      case CancelSetup:
        return new End(mLapClient);
    }
    // Reached for operations that have no case here, leaving the state unchanged.
    return this;
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void interrupt() {

  }
}
