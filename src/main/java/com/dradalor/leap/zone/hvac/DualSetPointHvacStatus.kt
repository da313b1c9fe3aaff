/*
 * Models an HVAC status with separate heating and cooling set points, and is decoded through
 * DualSetPointHvacStatusSerializer rather than generated code.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null; the serializer passes null, never an empty list, when no
 * temperatures or set points decode.
 */
@Serializable(DualSetPointHvacStatusSerializer::class)
class DualSetPointHvacStatus(override val operatingMode: OperatingMode? = null,
                             override val operatingStatuses: List<OperatingStatus>? = null,
                             override val fanMode: FanMode? = null,
                             override val currentTemperatureList: List<Temperature>? = null,
                             override val scheduleStatus: ScheduleStatus? = null,
                             val dualSetPoints: List<DualSetPoint>? = null) : IHvacStatus
