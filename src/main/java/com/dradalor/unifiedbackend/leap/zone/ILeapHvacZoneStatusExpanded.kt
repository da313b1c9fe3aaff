package com.dradalor.unifiedbackend.leap.zone

/**
 * The expanded LeapHvacZoneStatus contains a full [zone] representation.
 */
interface ILeapHvacZoneStatusExpanded : ILeapHvacZoneStatus {
    /**
     * Full zone alongside the inherited zoneHref, so no separate lookup is needed.
     */
    val zone: ILeapHvacZone
}
