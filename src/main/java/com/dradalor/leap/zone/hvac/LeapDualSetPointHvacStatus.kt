/*
 * Models the status of a zone's heating and cooling as a kotlinx serialization data holder, with
 * each property mapped to a capitalized JSON key. The class holds no logic, so all decoding
 * behaviour comes from the annotations and the serializers it names.
 */
package com.dradalor.leap.zone.hvac

import kotlinx.serialization.SerialName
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
 * Every property defaults to null, so a payload that leaves out any key still decodes. Mode,
 * statuses, fan mode and schedule status go through the named serializers instead of their types'
 * defaults.
 */
@Serializable
class LeapDualSetPointHvacStatus(
    @Serializable(with = OperatingModeSafeSerializer::class)
    @SerialName("OperatingMode") val operatingMode: OperatingMode? = null,
    @Serializable(with = OperatingStatusesSafeListSerializer::class)
    @SerialName("OperatingStatuses") val operatingStatuses: List<OperatingStatus>? = null,
    @Serializable(with = FanModeSafeSerializer::class)
    @SerialName("FanMode") val fanMode: FanMode? = null,
    @SerialName("HeatingSetPoint") val heatingSetPoint: TemperatureScaleFloatModel? = null,
    @SerialName("CoolingSetPoint") val coolingSetPoint: TemperatureScaleFloatModel? = null,
    @SerialName("CurrentTemperature") val currentTemperature: TemperatureScaleFloatModel? = null,
    @Serializable(with = ScheduleStatusSafeSerializer::class)
    @SerialName("ScheduleStatus") val scheduleStatus: ScheduleStatus? = null
)
