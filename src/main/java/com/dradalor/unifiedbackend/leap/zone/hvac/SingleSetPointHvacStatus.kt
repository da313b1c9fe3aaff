/*
 * Carries a single-set-point HVAC's reported state: operating mode, operating statuses, fan mode,
 * current temperatures, schedule status and set points. Every field is nullable with a null
 * default, so an instance can be built with any of them absent. Serialization is delegated to
 * SingleSetPointHvacStatusSerializer.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SingleSetPointHvacStatusSerializer::class)
class SingleSetPointHvacStatus(
    override val operatingMode: OperatingMode? = null,
    override val operatingStatuses: List<OperatingStatus>? = null,
    override val fanMode: FanMode? = null,
    override val currentTemperatureList: List<Temperature>? = null,
    override val scheduleStatus: ScheduleStatus? = null,
    val singleSetPoints: List<Temperature>? = null
) : ILeapHvacStatus {
}
