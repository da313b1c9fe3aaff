package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Normalized temperatures and set points across temperature scales. Can be used for dual set point and also
 * single set point.
 */
@Serializable(with = DualSetPointHvacStatusSerializer::class)
class DualSetPointHvacStatus(
    override val operatingMode: OperatingMode? = null,
    override val operatingStatuses: List<OperatingStatus>? = null,
    override val fanMode: FanMode? = null,
    override val currentTemperatureList: List<Temperature>? = null,
    override val scheduleStatus: ScheduleStatus? = null,
    val dualSetPoints: List<DualSetPoint>? = null
) : ILeapHvacStatus {
}
