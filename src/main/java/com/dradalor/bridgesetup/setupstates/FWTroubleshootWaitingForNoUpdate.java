/*
 * Keeps one setup step waiting until discovery finds the bridge reporting a NoUpdate firmware
 * status, within a 20-minute budget. The budget is measured from a start time kept in the shared
 * value object, so re-entering the state keeps counting from the first entry. next posts the
 * remaining time and takes one operation from the queue. For WaitingForUpdate it starts a
 * discovery whose listener completes a settable future, and the calling thread blocks on that
 * future. While the device reports CheckingUpdate or Installing, a time spammer runs against its
 * IP. interrupt completes the future with an exception so the blocked wait returns.
 */
package com.dradalor.bridgesetup.setupstates;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.bridgesetup.BridgeSetupSession;
import com.dradalor.bridgesetup.SetupOperationBundle;
import com.dradalor.bridgesetup.SetupStateUpdate;
import com.dradalor.bridgesetup.SetupStateValueObject;
import com.dradalor.bridgesetup.timespam.WorkaroundTimeSpammer;
import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.FirmwareStatusEnum;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.DeviceFinderFactory;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IBridgeDiscoveryFilter;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IDeviceFinder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class FWTroubleshootWaitingForNoUpdate implements IBridgeSetupState {

    private static final String LOGGER_TAG = "FWTroubleshootWaitingForNoUpdate";
    /**
     * 1000 * 60 * 20 = 1,200,000 ms.
     */
    private static final int MAX_TIME_TO_WAIT_FOR_NO_UPDATE_MILLIS = 1000 * 60 * 20; // 20 min

    private final Context mContext;
    private final SetupStateValueObject mSVO;
    /**
     * A new future is created on each next call and shared by the blocking thread, the discovery
     * listener and interrupt(); it stays null until the first next, so an earlier interrupt does
     * nothing.
     */
    private SettableFuture<Boolean> mResult = null;

    public FWTroubleshootWaitingForNoUpdate(Context context, SetupStateValueObject svo) {
        mContext = context;
        mSVO = svo;
    }

    @Override
    public void interrupt() {
        if (mResult != null) {
            // The exception makes mResult.get() in next throw ExecutionException, which leads to
            // the failure state.
            mResult.setException(new InterruptedException(LOGGER_TAG + " was interrupted."));
        }
    }

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public IBridgeSetupState next(LinkedBlockingQueue<SetupOperationBundle> ops) {

        mResult = SettableFuture.create();

        long currentTime = System.currentTimeMillis();
        // Zero means no start time has been recorded yet, so only the first entry sets it and
        // later re-entries reuse it.
        if (mSVO.getWaitForNoUpdateStartTime() == 0) {
            mSVO.setWaitForNoUpdateStartTime(currentTime);
        }
        // Example: start 1,000,000 and now 1,300,000 give 1,200,000 + 1,000,000 - 1,300,000 =
        // 900,000 ms left; once the budget is spent this is zero or negative.
        long remainingTime = (MAX_TIME_TO_WAIT_FOR_NO_UPDATE_MILLIS + mSVO.getWaitForNoUpdateStartTime()) - currentTime;

        EventBus.getDefault().post(new SetupStateUpdate(SetupStateUpdate.StatusEnum.WaitForUpdateRequired, remainingTime));
        SetupOperationBundle bundle = StateHelper.getNextOpBundle(ops);

        switch (bundle.getBridgeSetupOperation()) {
            case WaitingForUpdate: {

                // Blocks until discovery reports a result.
                IBridgeDiscoveryFilter filter = mSVO.getBridgeFinderFilter();
                // With no time left, the factory overload without a duration is used instead of a
                // non-positive timeout.
                IDeviceFinder<DiscoveryInfo> finder = remainingTime > 0 ?
                        DeviceFinderFactory.makeFinder(mContext, remainingTime, filter) :
                        DeviceFinderFactory.makeFinder(mContext, filter);

                finder.setOnDiscoveryStatusListener(new DeviceFinderStatusListener<DiscoveryInfo>() {

                    final WorkaroundTimeSpammer timeSpammer = new WorkaroundTimeSpammer(mSVO.getFirmwareTroubleshooter());

                    @Override
                    public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum status,
                                                     @NonNull Map<String, DiscoveryInfo> allDevicesFound) {

                        // Stopping here keeps the spammer from running after discovery has ended.
                        timeSpammer.stop();
                        // Every summary completes the future here; if a result was already set,
                        // this has no effect.
                        switch(status) {
                            // NoDevicesFound and every other summary share this branch, so the
                            // summary value never changes the outcome.
                            case NoDevicesFound:
                            default: {
                                mResult.setException(new Exception(
                                        "Failed to discovery device with mac " + mSVO.getMacAddress() +
                                                " with firmware status: NoUpdate."));
                                break;
                            }
                        }
                    }

                    @Override
                    public void onDiscovery(@NonNull String macAddress, @NonNull DiscoveryInfo discoveryInfo) {

                        // A report without an IP ends the wait with false, and next then returns
                        // the failure state.
                        if(CommonUtils.isNullOrEmpty(discoveryInfo.getIpAddress()) ) {
                            mResult.set(false);
                            return;
                        } else {
                            // The IP is stored in the shared value object so later states can use
                            // it.
                            mSVO.setIpAddress(discoveryInfo.getIpAddress());
                        }

                        // CheckingUpdate or Installing starts the spammer at the reported IP; any
                        // other status stops it.
                        if (discoveryInfo.getFirmwareStatus() == FirmwareStatusEnum.CheckingUpdate ||
                                discoveryInfo.getFirmwareStatus() == FirmwareStatusEnum.Installing) {
                            LutLog.i(LOGGER_TAG, "Device reported CheckingUpdate. MAC:" + macAddress);
                            timeSpammer.start(discoveryInfo.getIpAddress());
                        } else {
                            timeSpammer.stop();
                        }
                        // Only NoUpdate completes with true; any other status leaves the future
                        // open for a later report or the concluding summary.
                        if (discoveryInfo.getFirmwareStatus() == FirmwareStatusEnum.NoUpdate) {
                            LutLog.i(LOGGER_TAG, "Device reported NoUpdate. MAC:" + macAddress);
                            mResult.set(true);
                        }
                    }
                });

                DiscoveryInfo discoveryInfo = new DiscoveryInfo();
                discoveryInfo.setMacAddress(mSVO.getMacAddress());

                try {
                    finder.startDiscovery(discoveryInfo);

                    // get() blocks until the listener or interrupt() completes the future; false
                    // leads to failure.
                    if (!mResult.get()) {
                        return makeFailureState();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // Sets the thread's interrupt flag again before returning the failure state;
                    // this runs for both caught exception types.
                    Thread.currentThread().interrupt();
                    return makeFailureState();
                } finally {
                    // Discovery is stopped on every path, including success and both failure
                    // returns.
                    finder.stopDiscovery();
                }

                return new FWTroubleshootComplete(mContext, mSVO);

            }

            case CancelSetup: {
                return new End();
            }

            // Any other operation keeps this state, and the next call posts a smaller remaining
            // time because the start time is kept.
            default:
                return this;
        }
    }

    @NonNull
    private IBridgeSetupState makeFailureState() {

        // The error reported depends on whether the value object expects the network to interfere.
        if (mSVO.getExpectNetworkToInterfere()) {
            return new Failed(mContext, mSVO, BridgeSetupSession.Error.NetworkInterferingWithWorkaround);
        } else {
            return new Failed(mContext, mSVO, BridgeSetupSession.Error.OtherError);
        }
    }
}
