/*
 * Reports a setup error and resets the flow. next disconnects any clients it was handed and posts
 * an Error update carrying the error code. It then returns Idle with a value object from
 * copyAndClearTransientData, so a new attempt starts from that copy instead of the old object.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.client.NonblockingClient;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class Failed implements IBridgeSetupState {

    private final BridgeSetupSession.Error mError;
    /**
     * Null when the three-argument constructor is used; the varargs array may also hold null
     * entries, which next skips.
     */
    private NonblockingClient[] mClientsToCleanUp = null;
    private final Context mContext;
    private final SetupStateValueObject mSVO;

    public Failed(
            Context context,
            SetupStateValueObject svo,
            BridgeSetupSession.Error error) {

        mContext = context;
        mSVO = svo;
        mError = error;
    }

    public Failed(
            Context context,
            SetupStateValueObject svo,
            BridgeSetupSession.Error error,
            NonblockingClient... clientsToCleanUp) {

        mContext = context;
        mSVO = svo;
        mError = error;
        mClientsToCleanUp = clientsToCleanUp;
    }

    @VisibleForTesting
    public BridgeSetupSession.Error getError() {
        return mError;
    }

    @Override
    public void interrupt() {
        // Nothing to interrupt.
    }

    @Override
    public boolean isEnd() {
        // The session is not ended here; next always hands over to Idle.
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {
        if (mClientsToCleanUp != null) {
            for (NonblockingClient c : mClientsToCleanUp) {
                if (c != null) {
                    c.disconnect();
                }
            }
            // Clearing the array means a repeated next call does not disconnect the clients again.
            mClientsToCleanUp = null;
        }

        // The copy is made before the update is posted and is the object Idle receives.
        SetupStateValueObject freshSVO = mSVO.copyAndClearTransientData();

        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.Error, mError));

        return new Idle(mContext, freshSVO);

    }
}
