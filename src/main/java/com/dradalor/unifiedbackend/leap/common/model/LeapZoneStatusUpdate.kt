/*
 * Models zone status updates as a serializable sealed hierarchy with single-setpoint and
 * dual-setpoint HVAC variants. Each variant wraps a nested Status whose fields all default to
 * null, so one payload may carry any subset of readings.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus

import kotlinx.serialization.Serializable

@Serializable
sealed class LeapZoneStatusUpdate {
    /**
     * The capitalized property name is used unchanged as the serialized key wrapping the status.
     */
    @Serializable
    data class SingleSetPointHvac(
        val SingleSetPointHVACStatus: Status,
    ) : LeapZoneStatusUpdate() {
        /**
         * Because every field defaults to null, a decoded partial update leaves absent fields null
         * rather than failing.
         */
        @Serializable
        data class Status(
            val OperatingMode: OperatingMode? = null,
            val OperatingStatuses: List<OperatingStatus>? = null,
            val FanMode: FanMode? = null,
            val SetPoint: TemperatureScaleModel<Float>? = null,
            val ScheduleStatus: ScheduleStatus? = null,
        )
    }

    /**
     * Differs from the single variant only in its wrapper key and its split setpoint.
     */
    @Serializable
    data class DualSetPointHvac(
        val DualSetPointHVACStatus: Status,
    ) : LeapZoneStatusUpdate() {

        /**
         * HeatingSetPoint and CoolingSetPoint replace SetPoint, and either may be null on its own.
         */
        @Serializable
        data class Status(
            val OperatingMode: OperatingMode? = null,
            val OperatingStatuses: List<OperatingStatus>? = null,
            val FanMode: FanMode? = null,
            val HeatingSetPoint: TemperatureScaleModel<Float>? = null,
            val CoolingSetPoint: TemperatureScaleModel<Float>? = null,
            val ScheduleStatus: ScheduleStatus? = null,
        )
    }
}
