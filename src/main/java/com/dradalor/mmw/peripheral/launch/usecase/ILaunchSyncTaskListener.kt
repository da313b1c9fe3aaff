package com.dradalor.mmw.peripheral.launch.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Tasks passed to markTaskComplete come back out of tasks() as completion events.
 */
interface ILaunchSyncTaskListener {
    // all sync tasks performed during launch
    fun tasks(): Flow<LaunchSyncTask>

    /**
     * Marks a task complete.
     * @param task a Task to be marked complete
     */
    fun markTaskComplete(task: LaunchSyncTask)
}
