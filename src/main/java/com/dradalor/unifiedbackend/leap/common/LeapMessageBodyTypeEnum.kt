/*
 * Deprecated enumeration of LEAP message body type names. Kotlin enum name and valueOf use the
 * identifier exactly, so renaming or re-casing a constant changes which strings match it.
 */
package com.dradalor.unifiedbackend.leap.common

/**
 * LEAP Message Body Type Enumerator
 */
@Deprecated("new response bodies are decoded automatically using LeapDataSource")
enum class LeapMessageBodyTypeEnum {
    /**
     * Only constant lacking a One or Multiple prefix.
     */
    ExceptionDetail,
    MultipleDailyScheduleDefinition,
    MultipleDailyEventDefinition,
    OneDailyEventDefinition,
    OneDailyScheduleDefinition,
    OneWeeklyScheduleDefinition,
    OneTuningSettingsDefinition,
    MultipleFirmwareUpdateSessionDefinition,
    OneFirmwareUpdateSessionDefinition,
    MultipleAreaDefinition,
    OneAreaDefinition,
    MultipleDeviceDefinition,
    OneDeviceDefinition,
    MultipleOperationStatus,
    OneOperationStatus,
    MultipleDeviceExpandedStatus,
    OneFirmwareImageDefinition,
    MultipleLinkDefinition,
    MultipleLinkNodeExpandedDefinition
}
