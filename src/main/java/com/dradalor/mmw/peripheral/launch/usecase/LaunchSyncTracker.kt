/*
 * Records completed launch sync tasks in a shared flow that replays up to 1000 of them, so a
 * collector that subscribes late still sees earlier completions.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LaunchSyncTracker(
    private val scope: CoroutineScope = CoroutineScope(DefaultDispatcherProvider.IO),
) : ILaunchSyncTaskListener {
    private val _tasks = MutableSharedFlow<LaunchSyncTask>(replay = 1000)

    override fun tasks(): SharedFlow<LaunchSyncTask> = _tasks.asSharedFlow()

    /**
     * Marks a task complete.
     * @param task a Task to be marked complete
     */
    override fun markTaskComplete(task: LaunchSyncTask) {
        // Each call launches a new coroutine in the given scope, IO by default, so
        // markTaskComplete returns before the task is emitted.
        scope.launch {
            _tasks.emit(task)
        }
    }
}
