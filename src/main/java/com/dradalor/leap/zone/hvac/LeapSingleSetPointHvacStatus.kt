/*
 * Describes the status of an HVAC zone that has a single set point, as a kotlinx.serialization
 * data class whose properties map PascalCase JSON keys such as "OperatingMode" to camelCase names.
 * The mode, status list, fan and schedule fields decode through their named custom serializers,
 * while the two temperature fields use the default serializer of TemperatureScaleFloatModel.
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
 * Every property defaults to null, so a payload missing any key, even an empty object {}, still
 * decodes, with each absent field left null.
 */
@Serializable
data class LeapSingleSetPointHvacStatus (

   @Serializable(with = OperatingModeSafeSerializer::class)
   @SerialName("OperatingMode") val operatingMode : OperatingMode? = null,

   @Serializable(with = OperatingStatusesSafeListSerializer::class)
   @SerialName("OperatingStatuses") val operatingStatuses : List<OperatingStatus>? = null,

   @Serializable(with =FanModeSafeSerializer::class)
   @SerialName("FanMode") val fanMode : FanMode? = null,

   @SerialName("SetPoint") val setPoint : TemperatureScaleFloatModel? = null,

   @SerialName("CurrentTemperature") val currentTemperature: TemperatureScaleFloatModel? = null,

   @Serializable(with =ScheduleStatusSafeSerializer::class)
   @SerialName("ScheduleStatus") val scheduleStatus: ScheduleStatus? = null
)
