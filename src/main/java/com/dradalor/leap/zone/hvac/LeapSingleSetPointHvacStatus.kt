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
 * Every field defaults to null, so a payload missing any key still decodes. Property names are the
 * serialized keys, so renaming one changes which key it reads.
 */
@Serializable
data class LeapSingleSetPointHvacStatus (

   @Serializable(with = OperatingModeSafeSerializer::class)
   val OperatingMode : OperatingMode? = null,

   @Serializable(with = OperatingStatusesSafeListSerializer::class)
   val OperatingStatuses : List<OperatingStatus>? = null,

   @Serializable(with =FanModeSafeSerializer::class)
   val FanMode : FanMode? = null,

   val SetPoint : TemperatureScaleFloatModel? = null,

   val CurrentTemperature: TemperatureScaleFloatModel? = null,

   @Serializable(with =ScheduleStatusSafeSerializer::class)
   val ScheduleStatus: ScheduleStatus? = null
)
