package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * HVAC status of a zone with a single set point.
 */
@Serializable(SingleSetPointHvacStatusSerializer::class)
class SingleSetPointHvacStatus(
    override val operatingMode: OperatingMode? = null,
    override val operatingStatuses: List<OperatingStatus>? = null,
    override val fanMode: FanMode? = null,
    override val currentTemperatureList: List<Temperature>? = null,
    override val scheduleStatus: ScheduleStatus? = null,
    val singleSetPoints: List<Temperature>? = null,
) : IHvacStatus {
}
