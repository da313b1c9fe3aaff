/*
 * Defines kotlinx-serializable zone status update payloads, with one subclass per HVAC kind, each
 * wrapping a Status object. Every Status field is nullable and defaults to null, so a payload that
 * omits fields still decodes and leaves them null. Property names are capitalized because kotlinx
 * serialization uses them as the keys by default.
 */
package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus

import kotlinx.serialization.Serializable

/**
 * Leap update enclosing class for zone status updates.
 * */
@Serializable
sealed class LeapZoneStatusUpdate {

  /**
   * Holds a single target temperature in SetPoint.
   */
  @Serializable
  data class SingleSetPointHvac(val SingleSetPointHVACStatus: Status) : LeapZoneStatusUpdate() {
    @Serializable
    data class Status(
      val OperatingMode: OperatingMode? = null,
      val OperatingStatuses: List<OperatingStatus>? = null,
      val FanMode: FanMode? = null,
      val SetPoint: TemperatureScaleModel<Float>? = null,
      val ScheduleStatus: ScheduleStatus? = null
    )
  }

  /**
   * Carries separate HeatingSetPoint and CoolingSetPoint values instead of one SetPoint, under its
   * own wrapper key.
   */
  @Serializable
  data class DualSetPointHvac(val DualSetPointHVACStatus: Status) : LeapZoneStatusUpdate() {
    @Serializable
    data class Status(
      val OperatingMode: OperatingMode? = null,
      val OperatingStatuses: List<OperatingStatus>? = null,
      val FanMode: FanMode? = null,
      val HeatingSetPoint: TemperatureScaleModel<Float>? = null,
      val CoolingSetPoint: TemperatureScaleModel<Float>? = null,
      val ScheduleStatus: ScheduleStatus? = null
    )
  }

}
