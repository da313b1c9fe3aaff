/*
 * Models a zone's dual set-point heating/cooling status as decoded by kotlinx.serialization,
 * mapping PascalCase keys such as "HeatingSetPoint" onto Kotlin properties. The operating mode,
 * operating-status list, fan mode and schedule status are read and written through the dedicated
 * serializers named on each property instead of the default enum handling. The three temperatures
 * share the generic TemperatureScaleModel wrapper with Float values.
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
 * Every property is nullable and defaults to null, so a payload missing any key still decodes,
 * leaving that field null. When encoding, kotlinx.serialization leaves out properties still at
 * their default unless the Json instance sets encodeDefaults.
 */
@Serializable
class LeapDualSetPointHvacStatus(
    @Serializable(with = OperatingModeSafeSerializer::class)
    @SerialName("OperatingMode") val operatingMode: OperatingMode? = null,
    @Serializable(with = OperatingStatusesSafeListSerializer::class)
    @SerialName("OperatingStatuses") val operatingStatuses: List<OperatingStatus>? = null,
    @Serializable(with = FanModeSafeSerializer::class)
    @SerialName("FanMode") val fanMode: FanMode? = null,
    @SerialName("HeatingSetPoint") val heatingSetPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CoolingSetPoint") val coolingSetPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CurrentTemperature") val currentTemperature: TemperatureScaleModel<Float>? = null,
    @Serializable(with = ScheduleStatusSafeSerializer::class)
    @SerialName("ScheduleStatus") val scheduleStatus: ScheduleStatus? = null
)
