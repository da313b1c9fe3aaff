/*
 * Names the kinds of asynchronous task: device creation and extraction, scene, zone and preset
 * assignment changes, token fetching and downloads.
 */
package com.dradalor.mmw.common.enums;

public enum AsyncTaskTypeEnum {
    CreateDeviceTask,
    AddManualSceneTask,
    AccessTokenTask,
    DeletePresetAssignmentTask,
    AddAffectedZoneTask,
    DeleteAffectedZoneTask,
    GetProgrammingModelTask,
    UpdatePresetAssignmentTask,
    RefreshPresetAssignmentsTask,
    RefreshEventTask,
    SupportGenerationTask,
    AddScheduleSceneTask,
    NetThermostat_Task,
    DeviceExtraction,
    PicoDownloadAsyncTask
}
