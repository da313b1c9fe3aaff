/*
 * Opens the LAP connection to the stored IP address. When a MAC address is stored, it also checks
 * that the device answering there has that MAC before it hands the client to ConnectedToLAP. A
 * failed connection is routed by session state: to the firmware network workaround if that is
 * required and not yet applied; otherwise to Failed for a pairing session, to RevokeAssociation
 * with no client for a revoke-only session, or else to Failed.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.CommonUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class ConnectingToLAP implements IBridgeSetupState {
  private static final String TAG = "ConnectingToLAP";

  private final SetupStateValueObject mSVO;
  private final Context mContext;

  ConnectingToLAP(Context context, SetupStateValueObject svo) {
    mSVO = svo;
    mContext = context;
  }

  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    NonblockingClient lapClient = null;
    try {
      lapClient = mSVO.getLapCommunicator().createNonBlockingLapConnection(mContext, mSVO.getIpAddress());
    } catch (Exception e) {
      LutLog.e(TAG, "error creating lap connection.", e);

      if (mSVO.isFirmwareUpdateWorkaroundRequired() && !mSVO.isFirmwareUpdateWorkaroundApplied()) {
        return new FWTroubleshootApplyingNetworkSettings(mContext, mSVO);
      }

      // Pairing is checked first, so a session holding both a pairer and an access revoker fails
      // instead of revoking.
      if (mSVO.getBridgePairer() != null) {
        return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
      } else if (mSVO.getAccessRevoker() != null) {
        return new RevokeAssociation(mContext, mSVO, null, false);
      }

      return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
    }

    final String mac = mSVO.getMacAddress();
    if (!CommonUtils.isNullOrEmpty(mac)) {
      // check if this is the device we want to pair with
      String deviceMac = mSVO.getLapCommunicator().getMacAddress(mContext, lapClient);
      // Because mac is known to be non-empty here, a null deviceMac makes equals return false and
      // setup fails.
      if (!mac.equals(deviceMac)) {
        LutLog.e(TAG, "Wrong device in network with same IP address, MAC=" + deviceMac);
        return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
      }
    } else {
      LutLog.d(TAG, "There is no MAC address set in Setup value");
    }
    return new ConnectedToLAP(mContext, mSVO, lapClient);
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void interrupt() {

  }
}
