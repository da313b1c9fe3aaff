/*
 * Setup state entered once a LAP connection exists. It announces the connection, takes the next
 * queued operation and branches on it. Elevate waits for the bridge to grant elevation and moves
 * to Elevated, or to Failed on timeout; WipeAccount goes to RevokeAssociation, CancelSetup goes to
 * End, and any other operation keeps this state. The client is handed to each next state, and
 * interrupt disconnects it.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.client.NonblockingClient;
import com.dradalor.logginglib.LutLog;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ConnectedToLAP implements IBridgeSetupState {
  private static final String TAG = "ConnectedToLAP";

  private final SetupStateValueObject mSVO;
  private final NonblockingClient mLapClient;
  private final Context mContext;

  // How long to wait for the bridge to grant elevated permissions
  private static final int LAP_WAIT_FOR_ELEVATED_PRIVILEGES_TIME_OUT = 300000; //5 mins

  ConnectedToLAP(Context context, SetupStateValueObject svo, NonblockingClient lapClient) {
    mSVO = svo;
    mLapClient = lapClient;
    mContext = context;
  }

  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    // post event indicating that the connection is established (startup)
    EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.LAPConnectionEstablished));

    SetupOperationBundle nextIntent = StateHelper.getNextOpBundle(operationBundles);

    switch (nextIntent.getBridgeSetupOperation()) {
      case Elevate:
        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.ElevationPermissionRequired));

        final boolean gotElevatedOp = mSVO.getLapCommunicator().waitForElevationFromBridge(mLapClient,
                LAP_WAIT_FOR_ELEVATED_PRIVILEGES_TIME_OUT);

        if (!gotElevatedOp) {
          LutLog.e(TAG, "timed out getting elevated lap permission");
          // The client is passed along with the error so the failure state still holds the open
          // connection.
          return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLapClient);
        }
         else {
          // initiate pairing
          return new Elevated(mContext, mSVO, mLapClient);
        }
      case WipeAccount:
        return new RevokeAssociation(mContext, mSVO, mLapClient, false);
      case CancelSetup:
        return new End(mLapClient);
      default:
        return this;
    }
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void interrupt() {
    mLapClient.disconnect();
  }
}
