/*
 * Runs the sync chain and tracks its progress in a set of SyncStateEnum values: NotStarted before
 * any run, InProgress while running, each stage as it reports in, Failed after a failure, and
 * SyncComplete once devices, scenes and schedules are all done. startSync builds the chain,
 * passing this helper as the OnSyncUpdateListener, and the stages come back through onSyncComplete
 * and onSyncFailed. Each stage and the final completion are posted as sticky EventBus events, so
 * late subscribers see the latest one. Completion triggers post-sync work: Sonos setup when no
 * household is chosen, and cleanup of orphaned zones and presets in a separate task.
 */
package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.crashreportinglib.CrashReportingBreadcrumb;
import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers;
import com.dradalor.mmw.business.callables.GeofenceRemoveCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.OnSyncUpdateListener;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.helper.MigrationHelper;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

class CasetaRa2SelectSyncActivityHelper implements ISyncActivityHelper, OnSyncUpdateListener {
    private static final String LOGGER_TAG = CasetaRa2SelectSyncActivityHelper.class
            .getSimpleName();

    /**
     * Tasks cancelled by stopSync; null before the first start and after a stop.
     */
    private List<TaskComposer> mExecutingTask = null;
    /**
     * States reached in the current run; every query method answers from it, and it is cleared on
     * a new start, a failure or a reset.
     */
    private final Set<SyncStateEnum> mSyncCompleteSet;

    CasetaRa2SelectSyncActivityHelper() {
        LutLog.i(LOGGER_TAG, "In Caseta/RA2 Sync Activity helper");

        mSyncCompleteSet = new HashSet<>();
        mSyncCompleteSet.add(SyncStateEnum.NotStarted);
    }

    /**
     * Starts the Sonos setup only when a Sonos service is stored and has no favourite household
     * yet; with no stored service nothing happens.
     */
    private static void autoSetSonosHousehold(final Context context) {
        final SonosService sonosService = SonosService.load();
        if (sonosService != null && CommonUtils.isNullOrEmpty(sonosService.getFavoriteHousehold())) {
            LoggingManager.i(LOGGER_TAG, "Going to attempt sonos auto setup");
            AudioRefreshTaskHelpers.getSonosSetupTask(context.getApplicationContext()).execute();
        }
    }

    /**
     * Clean up any orphan data (ex. unparented zones, presets) in data store.
     */
    private void cleanupOrphanData() {
        // Both cleanups run in one task; the lambda returns null because it has no result to give.
        new TaskComposer(TimedCallables.call(() -> {
            AffectedZone.cleanUp();
            Preset.cleanUp();

            return null;
        })).execute();
    }

    /**
     * Records a stage and posts it, then checks whether all three stages that end a run are
     * present. Example: after DeviceSync and SceneSync the set still lacks ScheduleSyncComplete,
     * so nothing more happens. When ScheduleSyncComplete arrives, InProgress is swapped for
     * SyncComplete, the post-sync work starts, and then SyncComplete is posted.
     */
    private void notifyCompleteSyncState(Context context, SyncStateEnum syncStateEnum) {
        mSyncCompleteSet.add(syncStateEnum);
        EventBus.getDefault().postSticky(syncStateEnum);

        if (mSyncCompleteSet.contains(SyncStateEnum.DeviceSync) &&
                mSyncCompleteSet.contains(SyncStateEnum.SceneSync) &&
                mSyncCompleteSet.contains(SyncStateEnum.ScheduleSyncComplete)) {
            // InProgress is kept until the sync is complete, so no second sync starts meanwhile.
            mSyncCompleteSet.remove(SyncStateEnum.InProgress);
            mSyncCompleteSet.add(SyncStateEnum.SyncComplete);

            postSync(context);
            EventBus.getDefault().postSticky(SyncStateEnum.SyncComplete);
        }
    }

    private void postSync(Context context) {
        LoggingManager.i(LOGGER_TAG, "Post-sync");
        autoSetSonosHousehold(context);
        cleanupOrphanData();
    }

    /**
     * True once the given state was reached in this run, and true for any state after the run has
     * failed.
     */
    @Override
    public boolean hasSyncCompletedOrFailed(final SyncStateEnum syncStateEnum) {
        return mSyncCompleteSet.contains(syncStateEnum) || hasSyncFailed();
    }

    @Override
    public boolean hasSyncFailed() {
        return mSyncCompleteSet.contains(SyncStateEnum.Failed);
    }

    @Override
    public boolean isSyncInProgress() {
        return mSyncCompleteSet.contains(SyncStateEnum.InProgress);
    }

    @Override
    public boolean isSyncPossible() {
        return true;
    }

    /**
     * Adds the state to the set at once, even for InitialSync, whose event is posted only after
     * migration. So hasSyncCompletedOrFailed(InitialSync) turns true before subscribers hear of
     * it.
     */
    @Override
    public void onSyncComplete(final Context context, final SyncStateEnum syncStateEnum) {
        mSyncCompleteSet.add(syncStateEnum);
        LoggingManager.i(LOGGER_TAG, syncStateEnum.name() + " complete");

        switch(syncStateEnum) {
            case InitialSync:
                LoggingManager.i(LOGGER_TAG, "Initial sync complete");
                if (GeofencingUtils.hasMultipleGeofences()) {
                    // more than one geofence is stored, remove them
                    new TaskComposer(new GeofenceRemoveCallable(LutGeofence.load(),
                            new GoogleGeofencingProvider(context))).execute();
                }

                // The InitialSync event waits until the data migration calls back.
                new MigrationHelper(context).migrate(
                        () -> notifyCompleteSyncState(context, SyncStateEnum.InitialSync));
                break;
            case SceneSync:
                LutLog.i(LOGGER_TAG, "Scene sync complete");
                // Records the number of user-facing scenes as an analytics profile attribute
                // before notifying.
                DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_manual_scenes),
                        (long) VirtualButton.loadAllUserFacingScenes().size());
                notifyCompleteSyncState(context, syncStateEnum);
                break;
            case ScheduleSyncComplete:
                LutLog.i(LOGGER_TAG, "Schedule Scene sync complete");
                // Records the number of stored events as an analytics profile attribute before
                // notifying.
                DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_total_scheduled_scenes),
                        (long) Event.loadAll().size());
                notifyCompleteSyncState(context, syncStateEnum);
                break;
            default:
                // Other stages, such as DeviceSync, are only recorded and posted, and this may
                // complete the run.
                notifyCompleteSyncState(context, syncStateEnum);
                break;
        }
    }

    /**
     * Clears every recorded state, including InProgress, so the next startSync is accepted.
     * Running tasks aren't cancelled here.
     */
    @Override
    public void onSyncFailed() {
        mSyncCompleteSet.clear();
        mSyncCompleteSet.add(SyncStateEnum.Failed);

        CrashReportingManager.INSTANCE.leaveBreadcrumb(new CrashReportingBreadcrumb(LOGGER_TAG,
                "Sync failed", null));

        LoggingManager.i(LOGGER_TAG, "Sync failed");
        EventBus.getDefault().postSticky(SyncStateEnum.Failed);
    }

    /**
     * Cancels running tasks and returns to the NotStarted state, so the next startSync begins a
     * new run.
     */
    @Override
    public synchronized void resetSync() {
        LoggingManager.i(LOGGER_TAG, "Resetting sync");
        stopSync();
        mSyncCompleteSet.clear();
        mSyncCompleteSet.add(SyncStateEnum.NotStarted);
    }

    /**
     * Example: a fresh helper holds {NotStarted}, so the first call starts a run and leaves
     * {InProgress}. A second call during that run finds neither NotStarted, SyncComplete nor
     * Failed, so it only logs. After a failure the set is {Failed}, so a new run starts.
     */
    @Override
    public synchronized void startSync(final Context context) {
        // start only if it didn't start already, or if it was already complete
        boolean hasNotStarted = mSyncCompleteSet.contains(SyncStateEnum.NotStarted);
        // Also true after a failure, since hasSyncCompletedOrFailed counts Failed.
        boolean isComplete = hasSyncCompletedOrFailed(SyncStateEnum.SyncComplete);

        if (hasNotStarted || isComplete) {
            // Drops the previous run's states before InProgress is recorded.
            mSyncCompleteSet.clear();

            LoggingManager.i(LOGGER_TAG, "startSync");

            mExecutingTask = new ArrayList<>();

            final TaskComposer syncChain = CasetaRa2SelectSyncChainHelper.getSyncChain
                    (context, this);
            mExecutingTask.add(syncChain);
            mSyncCompleteSet.add(SyncStateEnum.InProgress);

            // If the results hold an exception, the first one is logged and the run is marked
            // failed; empty or null results change nothing. The callback runs on the UI thread
            // executor.
            syncChain.execute((data, exceptions) -> {
                if (!CommonUtils.isNullOrEmpty(data)) {
                    Exception firstExcep = Utils.getFirstException(data);
                    if (firstExcep != null) {
                        LutLog.e(LOGGER_TAG, "SYNC_FAILED! First exception in Sync chain",
                                firstExcep);
                        onSyncFailed();
                    }
                }
            }, TaskComposer.UI_THREAD_EXECUTOR);
        } else {
            LoggingManager.i(LOGGER_TAG, "Sync already in progress, not starting");
        }
    }

    @Override
    public void stopSync() {
        LoggingManager.i(LOGGER_TAG, "Stopping sync");
        // Cancels each tracked task and drops the list. The recorded states stay as they are;
        // resetSync is what returns them to NotStarted.
        if (mExecutingTask != null) {
            for (TaskComposer task : mExecutingTask) {
                task.cancel();
            }
            mExecutingTask.clear();
            mExecutingTask = null;
        } else {
            LoggingManager.i(LOGGER_TAG, "Stopping already stopped service");
        }
    }
}
