/*
 * Decides whether each phase of launch sync is finished by testing the set of completed
 * LaunchSyncTask values against per-phase requirements. Initial sync needs the base rules' network
 * interface tasks plus ServiceTask. Fast app sync combines the area, favorites and device-transfer
 * checks with the area and expanded-zone-status tasks, and optional sync depends only on the
 * natural light check. Some requirements are read from local area and favorite data on every call,
 * and some are switched on or off by the LeapVersion. Device, scene and schedule phases always
 * report done.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.unifiedbackend.feature.LeapVersion
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IAreaLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource

class HydraSyncStateRules(
    private val areaLocalDataSource: IAreaLocalDataSource?,
    private val favoritesLocalDataSource: IFavoritesLocalDataSource,
    private val leapVersion: LeapVersion,
) : SyncStateRules() {
    override fun didInitialSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // set up the connection and service
        return didNetworkInterfaceTasks(tasks) &&
                tasks.contains(LaunchSyncTask.ServiceTask)
    }

    private fun didFavoritesTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // Gathers zones from all five zone-status task types, so a favorite zone counts as loaded
        // whichever of these tasks carried it.
        val tasksZones =
            tasks.filterIsInstance<LaunchSyncTask.ZoneExpandedStatusForAllActiveZonesTask>()
                .flatMap { it.zones } +
                    tasks.filterIsInstance<LaunchSyncTask.ZoneExpandedStatusHvacsTask>()
                        .flatMap { it.zones } +
                    tasks.filterIsInstance<LaunchSyncTask.ZoneExpandedStatusShadesTask>()
                        .flatMap { it.zones } +
                    tasks.filterIsInstance<LaunchSyncTask.ZoneStatusExpandedTask>().flatMap { it.zones } +
                    tasks.filterIsInstance<LaunchSyncTask.AssociatedZoneStatusExpandedTask>()
                        .flatMap { it.zones }
        val tasksZoneHrefs = tasksZones.map { it.href }
        // Matches by href; with no favorite zones the required list is empty and this returns
        // true.
        return tasksZoneHrefs.containsAll(favoritesLocalDataSource.getFavoriteZoneData().map { it.href })
    }

    private fun didLocalAreaTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // A null area source yields an empty list, which counts as done.
        val allDone = areaLocalDataSource?.let { localDataSource ->
            val areaHrefs = localDataSource.getExpandedLeafAreaHrefs()
            // Each expanded leaf area needs both its control-station task, found by equality on
            // the area href, and at least one associated-zone task naming that same href.
            areaHrefs.map { href ->
                val associatedControlStationsDone =
                    tasks.contains(LaunchSyncTask.AreaAssociatedControlStationTask(areaHref = href))
                val associatedZonesDone = tasks.filterIsInstance<LaunchSyncTask.AssociatedZoneStatusExpandedTask>()
                    .any { it.areaHref == href }
                associatedControlStationsDone && associatedZonesDone
            }
        } ?: listOf()

        return if (allDone.isEmpty()) true else allDone.all { it }
    }

    private fun didAsyncDeviceTransferTasks(tasks: Set<LaunchSyncTask>): Boolean {
        val minSupportVersion = LeapVersion(major = 3, minor = 224)
        // Below version 3.224 the transfer tasks are not required, so this returns true at once.
        return leapVersion < minSupportVersion || tasks.containsAll(
            setOf(
                LaunchSyncTask.DeviceStatusConfigurationTransferStatusRequiredTask,
                LaunchSyncTask.MasterDeviceListTask,
                LaunchSyncTask.DeviceStatusSubsetTask
            )
        )
    }

    private fun didNloTasks(tasks: Set<LaunchSyncTask>): Boolean {
        val nloMinSupportVersion = LeapVersion(major = 3, minor = 216)
        val tasksToCheck = mutableSetOf<LaunchSyncTask>()
        // Below 3.216 the set stays empty and containsAll returns true; for example, version 3.215
        // passes with no tasks at all.
        if (leapVersion >= nloMinSupportVersion) {
            tasksToCheck.add(LaunchSyncTask.NaturalLightOptimizationTask)
        }
        return tasks.containsAll(tasksToCheck)
    }

    override fun didFastAppSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        return didLocalAreaTasks(tasks) &&
                didFavoritesTasks(tasks) &&
                didAsyncDeviceTransferTasks(tasks) &&

                // new areas are issued
                tasks.contains(LaunchSyncTask.AreaTask) &&
                // expanded zone statuses are fully loaded
                tasks.any { it is LaunchSyncTask.ZoneExpandedStatusForAllActiveZonesTask } &&
                tasks.any { it is LaunchSyncTask.ZoneExpandedStatusHvacsTask } &&
                tasks.any { it is LaunchSyncTask.ZoneExpandedStatusShadesTask }
    }

    /**
     * Device, scene and schedule checks ignore the task set.
     */
    override fun didDeviceSyncTasks(tasks: Set<LaunchSyncTask>) = true

    override fun didSceneSyncTasks(tasks: Set<LaunchSyncTask>) = true

    override fun didScheduleSyncTasks(tasks: Set<LaunchSyncTask>) = true

    override fun didOptionalSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        return didNloTasks(tasks)
    }
}
