/*
 * Decides, for each sync state, whether a set of launch sync tasks shows that state was reached.
 * Subclasses supply one predicate per state, and stateMap pairs each predicate with its
 * SyncStateEnum key so a caller can test every state against the same task set. The shared
 * network-interface helper treats interfaces without an href as not needing a task.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum

abstract class SyncStateRules {

    /**
     * Each did* predicate gets the whole task set, not only tasks of one kind, so a subclass can
     * test for any mix of task types.
     */
    protected abstract fun didFastAppSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    protected abstract fun didInitialSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    protected abstract fun didOptionalSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    protected abstract fun didDeviceSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    protected abstract fun didSceneSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    protected abstract fun didScheduleSyncTasks(tasks: Set<LaunchSyncTask>): Boolean

    // True when there are server tasks and every network interface of their servers has a matching task.
    protected fun didNetworkInterfaceTasks(tasks: Set<LaunchSyncTask>): Boolean =
        tasks.mapNotNull { it as? LaunchSyncTask.ServerTask }
            .takeIf { it.isNotEmpty() }
            ?.flatMap { it.servers }
            ?.flatMap { it.networkInterfaces }
            ?.mapNotNull { it.href }
            ?.map { networkInterfaceHref ->
                tasks.mapNotNull { it as? LaunchSyncTask.NetworkInterfaceTask }
                    .find { it.networkInterfaceHref == networkInterfaceHref }
            }?.none { it == null } ?: false

    /**
     * Builds a new map on every call, and each lambda calls its subclass predicate only when
     * invoked. A caller can walk the six entries and collect the states whose predicate returns
     * true for a given task set.
     */
    fun stateMap(): Map<SyncStateEnum, (Set<LaunchSyncTask>) -> Boolean> = mapOf(
        SyncStateEnum.FastAppLaunchSync to { tasks -> didFastAppSyncTasks(tasks) },
        SyncStateEnum.InitialSync to { tasks -> didInitialSyncTasks(tasks) },
        SyncStateEnum.OptionalSyncComplete to { tasks -> didOptionalSyncTasks(tasks) },
        SyncStateEnum.DeviceSync to { tasks -> didDeviceSyncTasks(tasks) },
        SyncStateEnum.SceneSync to { tasks -> didSceneSyncTasks(tasks) },
        SyncStateEnum.ScheduleSyncComplete to { tasks -> didScheduleSyncTasks(tasks) }
    )
}
