/*
 * Models an HVAC zone status with a single set point as a kotlinx.serialization class, mapping
 * each Kotlin property to a capitalized JSON key. The mode, status list, fan and schedule fields
 * are decoded through the serializers named on them instead of the default enum ones, while the
 * two temperatures use TemperatureScaleModel of Float.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import kotlinx.serialization.SerialName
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
 * Every property defaults to null, so decoding still succeeds when a key is absent and that field
 * is left null.
 */
@Serializable
data class LeapSingleSetPointHvacStatus(
    @Serializable(with = OperatingModeSafeSerializer::class) @SerialName("OperatingMode") val operatingMode: OperatingMode? = null,
    @Serializable(with = OperatingStatusesSafeListSerializer::class) @SerialName("OperatingStatuses") val operatingStatuses: List<OperatingStatus>? = null,
    @Serializable(with = FanModeSafeSerializer::class) @SerialName("FanMode") val fanMode: FanMode? = null,
    @SerialName("SetPoint") val setPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CurrentTemperature") val currentTemperature: TemperatureScaleModel<Float>? = null,
    @Serializable(with = ScheduleStatusSafeSerializer::class) @SerialName("ScheduleStatus") val scheduleStatus: ScheduleStatus? = null
)
