/*
 * Waits for the user to power cycle the bridge. It pings it every 20 seconds through the firmware
 * troubleshooter and the given client until a ping returns null, then moves to waiting for a
 * NoUpdate firmware status. interrupt sets a volatile flag and disconnects the client, and the
 * polling loop checks that flag after each ping.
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

public class FWTroubleshootWaitingForPowercycle implements IBridgeSetupState {

    /**
     * 1000 * 20 = 20,000 ms between pings.
     */
    private static final int CHECK_INTERVAL_MILLIS = 1000 * 20; // 20 seconds
    private static String LOGGER_TAG = "FWTroubleshootWaitingForPowercycle";

    private final Context mContext;
    private final SetupStateValueObject mSVO;
    private final NonblockingClient mLeapClient;

    /**
     * Volatile because interrupt() runs on a different thread from the one looping in next.
     */
    private volatile boolean mInterrupted = false;

    FWTroubleshootWaitingForPowercycle(Context context, SetupStateValueObject svo, NonblockingClient leapClient) {
        mContext = context;
        mSVO = svo;
        mLeapClient = leapClient;
    }

    @Override
    public void interrupt() {
        mInterrupted = true;
        mLeapClient.disconnect();
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.PowerCycleRequired));
        SetupOperationBundle bundle = StateHelper.getNextOpBundle(ops);

        switch (bundle.getBridgeSetupOperation()) {

            // The loop leaves only through return, so control never falls through into
            // CancelSetup.
            case WaitingForPowercycle: {

                // Poll the server until it no longer answers, i.e. the bridge was power cycled.
                while (true) {
                    // A null result is taken to mean the bridge no longer answers.
                    String result = mSVO.getFirmwareTroubleshooter().pingServer(mLeapClient);

                    // The flag is checked before the result, so an interrupt leads to failure even
                    // when the disconnected client makes the ping return null.
                    if (mInterrupted) {
                        return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
                    }

                    if (result == null) {
                        // The client is disconnected here because the next state is not given it.
                        mLeapClient.disconnect();
                        return new FWTroubleshootWaitingForNoUpdate(mContext, mSVO);
                    }

                    try {
                        // Detection can lag up to one interval plus the time of a ping.
                        Thread.sleep(CHECK_INTERVAL_MILLIS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        LutLog.e(LOGGER_TAG, "Got error waiting on power cycle.", e);
                        return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError, mLeapClient);
                    }
                }
            }
            case CancelSetup: {
                return new End(mLeapClient);
            }
            default: {
                return this;
            }
        }
    }
}
