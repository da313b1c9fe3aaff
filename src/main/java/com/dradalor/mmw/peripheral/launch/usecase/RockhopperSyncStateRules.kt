/*
 * Decides, from the set of sync tasks finished at launch, whether each sync phase counts as done.
 * Each override checks membership in that task set. The scene and schedule phases gather
 * programming models from finished virtual-button or timeclock tasks and pass them to a shared
 * helper that requires a model task plus five preset-assignment tasks per single-action preset
 * href. The device phase instead gets its models from buttons returned by the injected loader and
 * requires six different assignment tasks per href.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel

/**
 * The loader is called on each device-phase check that gets past the first containment test, so it
 * reflects stored buttons at that moment.
 */
class RockhopperSyncStateRules(
    private val loadAll3BRLButtonsWithButtonNumberZero: () -> List<Button>,
) : SyncStateRules() {
    /**
     * True only when every non-null href has a ProgrammingModelTask and every non-null
     * singleActionPresetHref has all five assignment tasks; an empty model list yields true.
     */
    private fun didPresetTasksForProgrammingModelHrefs(tasks: Set<LaunchSyncTask>, programmingModels: List<ProgrammingModel>): Boolean {
        val hrefs = programmingModels.mapNotNull { it.href }
        val presetsOnDevices: Boolean = tasks.containsAll(hrefs.map { LaunchSyncTask.ProgrammingModelTask(it) })
        // Stops early so the assignment task list is built only once all model tasks are present.
        if (!presetsOnDevices) return false

        val singleActionPresetHrefs = programmingModels.mapNotNull { it.singleActionPresetHref }
        // Two preset hrefs give ten expected tasks; a href shared by several models just repeats
        // entries, which containsAll accepts.
        val assignmentTasks = singleActionPresetHrefs.flatMap { href ->
            setOf(
                LaunchSyncTask.PresetPresetAssignmentTask(href),
                LaunchSyncTask.FanSpeedPresetAssignmentTask(href),
                LaunchSyncTask.ShadeWithTiltPresetAssignmentTask(href),
                LaunchSyncTask.ShadeWithTiltWhenClosedPresetAssignmentTask(href),
                LaunchSyncTask.ShadeWithTiltOnlyPresetAssignmentTask(href)
            )
        }
        return tasks.containsAll(assignmentTasks)
    }

    private fun didSonosPresetTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // Checked first, so the loader is not called when any of these three tasks is missing.
        if (!tasks.containsAll(setOf(LaunchSyncTask.ButtonTask, LaunchSyncTask.ButtonGroupTask, LaunchSyncTask.DeviceTask))) return false

        // Buttons with no programming model add no requirements.
        val allConfiguredProgrammingModels = loadAll3BRLButtonsWithButtonNumberZero().mapNotNull { it.programmingModel }

        val hrefs = allConfiguredProgrammingModels.mapNotNull { it.href }
        val presetsOnDevices = tasks.containsAll(hrefs.map { LaunchSyncTask.ProgrammingModelTask(it) })
        if (!presetsOnDevices) return false

        val singleActionPresetHrefs = allConfiguredProgrammingModels.mapNotNull { it.singleActionPresetHref }

        // Six tasks per href, so three preset hrefs require eighteen assignment tasks.
        val assignmentTasks = singleActionPresetHrefs.flatMap { href ->
            setOf(
                LaunchSyncTask.PlayPausePresetAssignmentTask(href),
                LaunchSyncTask.FavoriteCyclePresetAssignmentTask(href),
                LaunchSyncTask.NextTrackPresetAssignmentTask(href),
                LaunchSyncTask.RaiseLowerPresetAssignmentTask(href),
                LaunchSyncTask.SonosPlayPresetAssignmentTask(href),
                LaunchSyncTask.PausePresetAssignmentTask(href)
            )
        }
        return tasks.containsAll(assignmentTasks)
    }

    override fun didDeviceSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        return didSonosPresetTasks(tasks) &&
               tasks.containsAll(setOf(LaunchSyncTask.ButtonGroupTask, LaunchSyncTask.ButtonTask))
    }

    override fun didFastAppSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // Any ZoneTask satisfies the check, whatever it holds.
        return tasks.contains(LaunchSyncTask.ZoneStatusTask) && tasks.any { it is LaunchSyncTask.ZoneTask }
    }

    override fun didInitialSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // Needs the base class's network-interface check, ten fixed tasks, and at least one
        // virtual-button and one timeclock task.
        return didNetworkInterfaceTasks(tasks) &&
               tasks.containsAll(setOf(
                   LaunchSyncTask.AreaTask,
                   LaunchSyncTask.DeviceTask,
                   LaunchSyncTask.ServiceTask,
                   LaunchSyncTask.SystemAwayTask,
                   LaunchSyncTask.NaturalLightOptimizationTask,
                   LaunchSyncTask.NaturalLightOptimizationStatusTask,
                   LaunchSyncTask.SystemActionTask,
                   LaunchSyncTask.OccupancyGroupTask,
                   LaunchSyncTask.SystemTask,
                   LaunchSyncTask.FacadeTask)) &&
               tasks.any { it is LaunchSyncTask.VirtualButtonTask } &&
               tasks.any { it is LaunchSyncTask.TimeclockTask }
    }

    override fun didOptionalSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        // The optional phase never holds back completion.
        return true
    }

    override fun didSceneSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        val virtualButtonTasks = tasks.filterIsInstance<LaunchSyncTask.VirtualButtonTask>()
        // Without this check the helper would return true for an empty model list.
        if (virtualButtonTasks.isEmpty()) return false

        val allVirtualButtons = virtualButtonTasks.flatMap { it.virtualButtons }
        val allProgrammedVirtualButtons = allVirtualButtons.filter { it.isProgrammed }
        // Unprogrammed buttons are left out, so they never add required tasks.
        val allProgrammingModels = allProgrammedVirtualButtons.map { it.programmingModel }

        return didPresetTasksForProgrammingModelHrefs(tasks, allProgrammingModels)
    }

    override fun didScheduleSyncTasks(tasks: Set<LaunchSyncTask>): Boolean {
        val timeclockTasks = tasks.filterIsInstance<LaunchSyncTask.TimeclockTask>()
        if (timeclockTasks.isEmpty()) return false

        val allTimeclocks = timeclockTasks.flatMap { it.timeclocks }

        val hrefs = allTimeclocks.mapNotNull { it.href }
        // Each timeclock with a href also needs its event task before presets are checked.
        val timeclockTasksOnDevices = tasks.containsAll(hrefs.map { LaunchSyncTask.TimeclockEventTask(it) })
        if (!timeclockTasksOnDevices) return false

        val allEvents = allTimeclocks.flatMap { it.events }
        // Events without a programming model are skipped.
        val allProgrammingModels = allEvents.mapNotNull { it.programmingModel }

        return didPresetTasksForProgrammingModelHrefs(tasks, allProgrammingModels)
    }
}
