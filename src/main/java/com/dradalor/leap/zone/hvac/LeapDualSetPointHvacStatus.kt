package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.FanModeSafeSerializer
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingModeSafeSerializer
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.OperatingStatusesSafeListSerializer
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatusSafeSerializer

import kotlinx.serialization.Serializable

/**
 * Property names serve as JSON keys exactly as spelled, so their capitalisation must match the
 * payload. Each field defaults to null, so a status lacking any key still decodes. Enum-typed
 * fields use their own serializers.
 */
@Serializable
class LeapDualSetPointHvacStatus(
    @Serializable(with = OperatingModeSafeSerializer::class)
    val OperatingMode: OperatingMode? = null,
    @Serializable(with = OperatingStatusesSafeListSerializer::class)
    val OperatingStatuses: List<OperatingStatus>? = null,
    @Serializable(with = FanModeSafeSerializer::class)
    val FanMode: FanMode? = null,
    val HeatingSetPoint: TemperatureScaleFloatModel? = null,
    val CoolingSetPoint: TemperatureScaleFloatModel? = null,
    val CurrentTemperature: TemperatureScaleFloatModel? = null,
    @Serializable(with = ScheduleStatusSafeSerializer::class)
    val ScheduleStatus: ScheduleStatus? = null
)
