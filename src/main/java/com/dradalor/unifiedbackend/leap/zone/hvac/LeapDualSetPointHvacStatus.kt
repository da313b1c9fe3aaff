package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanModeSafeSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingModeSafeSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatusesSafeListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatusSafeSerializer

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a status payload that leaves out any key still decodes. With no
 * SerialName, each property name is also its JSON key, so renaming a property changes the wire
 * format.
 */
@Serializable
class LeapDualSetPointHvacStatus(
    @Serializable(with = OperatingModeSafeSerializer::class)
    val OperatingMode: OperatingMode? = null,
    @Serializable(with = OperatingStatusesSafeListSerializer::class)
    val OperatingStatuses: List<OperatingStatus>? = null,
    @Serializable(with = FanModeSafeSerializer::class)
    val FanMode: FanMode? = null,
    val HeatingSetPoint: TemperatureScaleModel<Float>? = null,
    val CoolingSetPoint: TemperatureScaleModel<Float>? = null,
    val CurrentTemperature: TemperatureScaleModel<Float>? = null,
    @Serializable(with = ScheduleStatusSafeSerializer::class)
    val ScheduleStatus: ScheduleStatus? = null
)
