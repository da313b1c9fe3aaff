/*
 * Posts that troubleshooting finished and chooses where setup resumes. A pairing session with no
 * pairing output reconnects through ConnectingToLAP, while any other session, whether already
 * paired or without a pairer, goes on to ProfileConstruction.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class FWTroubleshootComplete implements IBridgeSetupState {
  private final SetupStateValueObject mSVO;
  private final Context mContext;

  FWTroubleshootComplete(Context context, SetupStateValueObject svo) {
    mContext = context;
    mSVO = svo;
  }

  @Override
  public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> operationBundles) {
    // No state is kept here, so each call to next posts the event again and builds a fresh next
    // state.
    EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.UpdateTroubleshootingComplete));

    if (mSVO.getBridgePairer() != null && mSVO.getPairingOutput() == null) {
      return new ConnectingToLAP(mContext, mSVO);
    } else {
      return new ProfileConstruction(mContext, mSVO);
    }
  }

  @Override
  public boolean isEnd() {
    return false;
  }

  @Override
  public void interrupt() {

  }
}
