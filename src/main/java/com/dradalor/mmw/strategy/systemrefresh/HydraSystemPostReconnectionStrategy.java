/*
 * Handles reconnection by clearing device status and then restarting a full sync every time.
 * Unlike the other system strategy, it builds no task chain and makes no resubscribe call.
 */
package com.dradalor.mmw.strategy.systemrefresh;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;

public class HydraSystemPostReconnectionStrategy implements ISystemPostReconnectionStrategy {

    private static final String LOGGER_TAG = "HydraSystemPostReconnectionStrategy";

    /**
     * Reset runs before start on every reconnect, so a fresh sync begins even if an earlier one
     * had completed.
     */
    private void initiateSync(@NonNull Context context) {
        LutLog.i(LOGGER_TAG, "Initiating the re-sync for project");

        DefaultSyncActivityHelper.getInstance().resetSync();
        DefaultSyncActivityHelper.getInstance().startSync(context);
    }

    @Override
    public void performPostConnectionTask(@NonNull Context context) {
        LutLog.d(LOGGER_TAG, "performing post connection task");

        // 1- reset our device status manager before initiating sync
        DeviceStatusManager.getInstance().reset();

        // 2- initiate the hydra re-sync process
        initiateSync(context);
    }
}
