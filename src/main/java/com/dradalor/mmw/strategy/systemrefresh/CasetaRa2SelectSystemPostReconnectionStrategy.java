/*
 * Runs the reconnection work for any system type the factory does not send to the Hydra strategy.
 * It first resets the device status manager, then restarts the sync if it has not reached
 * SyncComplete. Next it builds a TaskComposer chain of read and subscription callables and runs it
 * on TaskComposer.BACKGROUND_EXECUTOR. When the chain finishes, SubscriptionManager.resubscribe is
 * called whether or not it succeeded.
 */
package com.dradalor.mmw.strategy.systemrefresh;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.callables.CasetaAndRa2SelectSubscriptionAndStatusReadCallable;
import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.business.callables.ZoneStatusSubscriptionCallable;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.subscription.SubscriptionManager;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.zonecontrol.callables.RockhopperControlLaunchCallable;
import com.dradalor.taskframework.TaskComposer;

public class CasetaRa2SelectSystemPostReconnectionStrategy implements ISystemPostReconnectionStrategy {

    private static final String LOGGER_TAG = "CasetaRa2SelectSystemPostReconnectionStrategy";

    /**
     * Public only for tests. The zone read, the zone status subscription and the Rockhopper launch
     * are added only when the sync has reached SyncComplete. The combined subscription and status
     * read callable is appended last in every case.
     */
    @VisibleForTesting
    @NonNull
    public TaskComposer createPostConnectionTask(@NonNull Context context) {
        TaskComposer taskComposer = new TaskComposer();

        // The sync state is checked when the chain is built. When performPostConnectionTask has
        // just restarted an unfinished sync, this branch is skipped and the chain holds only the
        // final callable.
        if (DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SyncComplete)) {
            LutLog.d(LOGGER_TAG, "Sync has been completed or failed");

            taskComposer.followWith(false, new ZoneReadCallable(context));
            taskComposer.followWith(false, new ZoneStatusSubscriptionCallable());

            // create rockhopper control launch Callable
            RockhopperControlLaunchCallable rockhopperControlLaunchCallable = RockhopperControlLaunchCallable.Companion.createInstance(FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled());
            // createInstance can return null, and then no launch step is added.
            if (rockhopperControlLaunchCallable != null) {
                // post sync callables can execute in parallel
                taskComposer.followInParallel(false, rockhopperControlLaunchCallable);
            }
        }

        taskComposer.followWith(false, new CasetaAndRa2SelectSubscriptionAndStatusReadCallable());

        return taskComposer;
    }

    @Override
    public void performPostConnectionTask(@NonNull Context context) {
        LutLog.d(LOGGER_TAG, "performing post connection task");

        // 1- reset our device status manager before initiating sync
        DeviceStatusManager.getInstance().reset();

        // 2- initiate sync if sync has not completed
        if (!DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SyncComplete)) {
            // The sync is reset before it is started, the same order the Hydra strategy uses.
            DefaultSyncActivityHelper.getInstance().resetSync();
            DefaultSyncActivityHelper.getInstance().startSync(context);
        }

        // 3-read blocking callable and launch rockhopper
        createPostConnectionTask(context).execute((results, succeeded) -> SubscriptionManager.INSTANCE.resubscribe(), TaskComposer.BACKGROUND_EXECUTOR);
    }
}
