/*
 * Runs a peripheral-cache sync on a coroutine scope and tracks its progress as a set of reached
 * SyncStateEnum values. startSync resets any earlier run, then launches a job that records and
 * sticky-posts each state emitted by syncStates while hydratePeripheralCache runs, ending in
 * SyncComplete or Failed. stopSync cancels that job and launches cache termination, which the next
 * startSync waits for before syncing. The query methods only read the shared completedStates set.
 */
package com.dradalor.mmw.communication.syncFramework.helper

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.peripheral.datasource.CloudDataSource
import com.dradalor.mmw.peripheral.datasource.FavoritesLocalDataSource
import com.dradalor.mmw.peripheral.launch.usecase.IPostSyncTask
import com.dradalor.unifiedbackend.SystemModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds

class KMMSyncActivityHelper(
    internal val syncStates: Flow<SyncStateEnum>,
    private val postSyncTask: IPostSyncTask?,
    private val systemModel: SystemModel,
    internal val eventBus: EventBus = EventBus.getDefault(),
    private val scope: CoroutineScope
) : ISyncActivityHelper {

    private var syncJob: Job? = null
    private var terminateJob: Job? = null
    /**
     * Holds every state reached in the current run; each update builds and stores a new set
     * instead of changing the held one.
     */
    internal val completedStates = AtomicReference(mutableSetOf(SyncStateEnum.NotStarted))
    internal val loggerTag = this.LOGGER_TAG

    override fun hasSyncCompletedOrFailed(syncStateEnum: SyncStateEnum): Boolean =
        completedStates.get().contains(syncStateEnum)

    override fun isSyncPossible() = true

    override fun hasSyncFailed(): Boolean = completedStates.get().contains(SyncStateEnum.Failed)

    override fun isSyncInProgress(): Boolean = completedStates.get().contains(SyncStateEnum.InProgress)

    override fun resetSync() {
        LutLog.i(loggerTag, "resetting kmm sync")
        stopSync()
        // Back to only NotStarted, so states from earlier runs are dropped.
        completedStates.getAndSet(mutableSetOf(SyncStateEnum.NotStarted))
    }

    override fun startSync(context: Context) {
        LutLog.i(loggerTag, "starting kmm sync")
        resetSync()
        // For example, {NotStarted} becomes {InProgress}.
        completedStates.getAndUpdate {
            (it - SyncStateEnum.NotStarted + SyncStateEnum.InProgress).toMutableSet()
        }
        // Read before launching, so the new run waits for the termination that resetSync just
        // started instead of racing it.
        val termination = terminateJob
        syncJob = scope.launch {
            termination?.join()
            // Child coroutine, so state collection runs alongside the hydration below.
            val job = launch {
                syncStates.collect { state ->
                    completedStates.getAndUpdate {
                        (it + state).toMutableSet()
                    }
                    eventBus.postSticky(state)
                    LutLog.i(loggerTag, "completed state $state")
                }
            }

            val result = systemModel.hydratePeripheralCache(
                FavoritesLocalDataSource,
                CloudDataSource
            )
            // Waits at most 10 seconds for syncStates to finish; a timeout yields false, which
            // marks the run failed.
            val join = async {
                try {
                    withTimeout(10.seconds) {
                        job.join()
                    }
                    true
                } catch (e: TimeoutCancellationException) {
                    LutLog.w(loggerTag, "collecting sync states timed out")
                    false
                }
            }
            // A false hydration result or a timed-out collection fails the run, so {InProgress, X}
            // becomes {X, Failed}.
            if (!result || !join.await()) {
                LutLog.i(loggerTag, "sync start failed\n")
                completedStates.getAndUpdate {
                    (it - SyncStateEnum.InProgress + SyncStateEnum.Failed).toMutableSet()
                }
                eventBus.postSticky(SyncStateEnum.Failed)
                return@launch
            }
            // For example, {InProgress, X} becomes {X, SyncComplete}; postSyncTask is called only
            // on this path.
            completedStates.getAndUpdate {
                (it - SyncStateEnum.InProgress + SyncStateEnum.SyncComplete).toMutableSet()
            }
            eventBus.postSticky(SyncStateEnum.SyncComplete)
            postSyncTask?.onSyncComplete()
        }
    }

    override fun stopSync() {
        LutLog.i(loggerTag, "stopping")

        syncJob?.cancel()
        // Kept so the next startSync can join it before syncing again.
        terminateJob = scope.launch {
            systemModel.terminatePeripheralCache()
        }
    }
}
