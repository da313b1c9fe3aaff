/*
 * Optional step before profile construction. When CommonUtils.isNullOrEmpty reports false for the
 * token and MAC, it posts ShowIntegrationNotification and waits for the user to finish or cancel.
 * Then, or right away when that check is true, it routes to the pending firmware workaround or to
 * ProfileConstruction.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.sharedutils.CommonUtils;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class ShowingIntegrations implements IBridgeSetupState {

    private final Context mContext;
    private final SetupStateValueObject mSVO;

    ShowingIntegrations(Context context, SetupStateValueObject svo) {
        this.mContext = context;
        mSVO = svo;
    }

    @Override
    public void interrupt() {
        // We are a smooth transition state, so ignore this.
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        // The notification is skipped when isNullOrEmpty reports true for the token and MAC pair.
        if (!CommonUtils.isNullOrEmpty(mSVO.getToken(), mSVO.getMacAddress())) {
            // Posted again on every re-entry through the default branch.
            EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.ShowIntegrationNotification));
            switch (StateHelper.getNextOpBundle(ops).getBridgeSetupOperation()) {
                case DoneShowingIntegrationNotification:
                    break; // break goes to transition state
                case CancelSetup:
                    return new End();
                default:
                    // Any other operation keeps this state, so the next call shows the
                    // notification again.
                    return this;
            }
        }

        // Apply the firmware workaround if required and not yet applied, else move on to profile construction.
        if (mSVO.isFirmwareUpdateWorkaroundRequired() && !mSVO.isFirmwareUpdateWorkaroundApplied()) {
            return new FWTroubleshootApplyingNetworkSettings(mContext, mSVO);
        }

        // Reached when no workaround is required or it has already been applied.
        return new ProfileConstruction(mContext, mSVO);
    }
}
