/*
 * Tracks one sync run as a set of SyncStateEnum values and starts, restarts and cancels the task
 * chain that does the work. startSync builds that chain through HydraSyncChainHelper and passes
 * itself as the listener, so each finished phase comes back through onSyncComplete. onSyncComplete
 * records the state and posts it as a sticky EventBus event. An exception in the chain's results
 * goes to onSyncFailed, which replaces every recorded state with Failed. The running chain is kept
 * in executingTask so stopSync, and through it resetSync and startSync, can cancel it.
 */
package com.dradalor.mmw.communication.syncFramework.helper

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.crashreportinglib.CrashReportingBreadcrumb
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.syncFramework.common.OnSyncUpdateListener
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer
import org.greenrobot.eventbus.EventBus

@StabilityInferred(parameters = 0)
class HydraSyncActivityHelper : ISyncActivityHelper, OnSyncUpdateListener {

    /**
     * Holds the chain started by the latest executeTaskForSync; it is null before the first sync
     * and after stopSync.
     */
    @VisibleForTesting
    var executingTask: MutableList<TaskComposer>? = null
        private set

    // Sync states reached so far; NotStarted, InProgress and Failed describe the overall sync state.
    @VisibleForTesting
    val syncCompleteSet: MutableSet<SyncStateEnum> = hashSetOf()

    init {
        LutLog.i(LOGGER_TAG, "In Hydra Sync Activity helper")
        syncCompleteSet.add(SyncStateEnum.NotStarted)
    }

    fun executeTaskForSync(context: Context) {
        // Create a new chain of tasks and execute them.
        executingTask = mutableListOf()
        val chain = HydraSyncChainHelper.getSyncChain(context, this)
        // The completion callback runs on TaskComposer.UI_THREAD_EXECUTOR; the first exception in
        // the results marks the whole sync failed, and a null or empty result list changes
        // nothing.
        chain.execute({ results, _ ->
            if (!CommonUtils.isNullOrEmpty(results)) {
                val exception = Utils.getFirstException(results)
                if (exception != null) {
                    LutLog.e(LOGGER_TAG, "Sync failed", exception)
                    onSyncFailed()
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR)
        // The chain is recorded after execute so that stopSync can cancel it later.
        executingTask?.add(chain)
    }

    @VisibleForTesting
    fun injectExecutingTask(tasks: MutableList<TaskComposer>?) {
        executingTask = tasks
    }

    /**
     * A recorded Failed makes this true for any requested state; for example, after a failure the
     * set is {Failed} and asking about SyncComplete returns true.
     */
    override fun hasSyncCompletedOrFailed(syncStateEnum: SyncStateEnum): Boolean {
        return hasSyncFailed() || syncCompleteSet.contains(syncStateEnum)
    }

    override fun hasSyncFailed(): Boolean {
        return syncCompleteSet.contains(SyncStateEnum.Failed)
    }

    override fun isSyncInProgress(): Boolean {
        return syncCompleteSet.contains(SyncStateEnum.InProgress)
    }

    override fun isSyncPossible(): Boolean {
        //check if anything else other than app is in correct state to start sync
        return true
    }

    override fun onSyncComplete(context: Context, syncStateEnum: SyncStateEnum) {
        // InProgress is kept until SyncComplete or Failed arrives, and startSync refuses until then.
        if (syncStateEnum == SyncStateEnum.SyncComplete) {
            syncCompleteSet.remove(SyncStateEnum.InProgress)
        }
        syncCompleteSet.add(syncStateEnum)

        EventBus.getDefault().postSticky(syncStateEnum)

        // A finished InitialSync also counts as finished device, scene and schedule syncs, so each
        // of those is posted and recorded too.
        if (syncStateEnum == SyncStateEnum.InitialSync) {
            EventBus.getDefault().postSticky(SyncStateEnum.DeviceSync)
            syncCompleteSet.add(SyncStateEnum.DeviceSync)
            EventBus.getDefault().postSticky(SyncStateEnum.SceneSync)
            syncCompleteSet.add(SyncStateEnum.SceneSync)
            EventBus.getDefault().postSticky(SyncStateEnum.ScheduleSyncComplete)
            syncCompleteSet.add(SyncStateEnum.ScheduleSyncComplete)
        }

        LutLog.i(LOGGER_TAG, "Sync State:$syncStateEnum")
    }

    /**
     * Clearing first drops InProgress and any phase states, leaving only Failed, which lets the
     * next startSync run again.
     */
    override fun onSyncFailed() {
        syncCompleteSet.clear()
        val syncState = SyncStateEnum.Failed
        syncCompleteSet.add(syncState)
        CrashReportingManager.leaveBreadcrumb(
            CrashReportingBreadcrumb(
                LOGGER_TAG,
                "Sync failed",
                null
            )
        )
        LutLog.i(LOGGER_TAG, "Sync failed")
        EventBus.getDefault().postSticky(syncState)
    }

    /**
     * startSync and resetSync lock this instance; startSync calls resetSync on the same thread,
     * which re-enters the same lock.
     */
    @Synchronized
    override fun resetSync() {
        LutLog.i(LOGGER_TAG, "Resetting sync")
        stopSync()
        syncCompleteSet.clear()
        syncCompleteSet.add(SyncStateEnum.NotStarted)
    }

    @Synchronized
    override fun startSync(context: Context) {
        if (syncCompleteSet.contains(SyncStateEnum.NotStarted) ||
            hasSyncCompletedOrFailed(SyncStateEnum.SyncComplete)
        ) {
            // Cancels any chain left from an earlier run; the set is then cleared so NotStarted is
            // gone, and a repeated startSync with the set at {InProgress} takes the else branch.
            resetSync()
            //clear set to indicate start of sync
            syncCompleteSet.clear()
            LutLog.i(LOGGER_TAG, "startSync")
            executeTaskForSync(context)
            syncCompleteSet.add(SyncStateEnum.InProgress)
        } else {
            LutLog.i(LOGGER_TAG, "Sync already in progress, not starting")
        }
    }

    /**
     * Cancels every task in the list and then sets it to null, so a second call only logs.
     */
    override fun stopSync() {
        LutLog.i(LOGGER_TAG, "Stopping sync")
        executingTask?.let {
            it.forEach { task -> task.cancel() }
            it.clear()
            executingTask = null
        } ?: LutLog.i(LOGGER_TAG, "Stopping already stopped service")
    }
}
