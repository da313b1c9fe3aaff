/*
 * HVAC zone status that also embeds the whole HVAC zone object.
 */
package com.dradalor.unifiedbackend.leap.common.model

interface ILeapHvacZoneStatusExpanded : ILeapHvacZoneStatus {
    val zone: ILeapHvacZone
}
