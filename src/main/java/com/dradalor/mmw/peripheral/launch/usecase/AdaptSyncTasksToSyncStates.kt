package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.take

/**
 * This function transforms a flow of [LaunchSyncTask]s into a flow of [SyncStateEnum]s based on a set of [SyncStateRules].
 *
 * LaunchSyncTasks represent the completion of individual sync operations. The function processes these events and
 * emits a series of [SyncStateEnum]s that represent the progression of the overall synchronization process.
 */
fun adaptSyncTasksToSyncStates(
    launchSyncTaskFlow: Flow<LaunchSyncTask>,
    syncStateRules: SyncStateRules
): Flow<SyncStateEnum> {
    data class SyncProgress(
        val completedTasks: Set<LaunchSyncTask> = emptySet(),
        val completedStates: Set<SyncStateEnum> = emptySet(),
        val latestStates: Set<SyncStateEnum> = emptySet()
    )

    val stateMap = syncStateRules.stateMap()
    val progressFlow =
        launchSyncTaskFlow
            .runningFold(SyncProgress()) { progress: SyncProgress, task ->
                val updatedSet = progress.completedTasks + task
                val newlyAchievedStates = mutableSetOf<SyncStateEnum>()
                // States are reached in map order; stop at the first one that is neither reached before nor now.
                for ((state, isAchievedCriteria) in stateMap) {
                    // A state already reached stays reached even if its criteria stop matching,
                    // and the break keeps states a prefix of map order, so a later state never
                    // appears before an earlier one.
                    if (!progress.completedStates.contains(state) && !isAchievedCriteria(updatedSet)) {
                        break
                    }
                    newlyAchievedStates.add(state)
                }
                // latestStates holds only states new in this step, so each state is emitted once.
                SyncProgress(
                    completedTasks = updatedSet,
                    completedStates = newlyAchievedStates,
                    latestStates = newlyAchievedStates - progress.completedStates
                )
            }
    // The initial fold value emits nothing. Since each state is emitted at most once, take ends
    // the flow and cancels upstream once every state has appeared.
    return flow {
        progressFlow.collect { progress ->
            progress.latestStates.forEach { emit(it) }
        }
    }.take(stateMap.size)
}
