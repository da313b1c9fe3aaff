/*
 * Models a zone status message as one of two serializable shapes: single set-point HVAC, or dual
 * set-point HVAC with separate heating and cooling points. Each shape puts its fields in a nested
 * Status object under one property.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.TemperatureScaleFloatModel
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import kotlinx.serialization.Serializable

/**
 * As a sealed serializable class, kotlinx.serialization treats it polymorphically over exactly
 * these two subclasses.
 */
@Serializable
sealed class ZoneStatusUpdate {

    @Serializable
    data class SingleSetPointHvac(val SingleSetPointHVACStatus: Status) : ZoneStatusUpdate() {
        /**
         * Every field defaults to null, so input that lacks a key decodes to null instead of
         * failing. Property names are used unchanged as serial keys.
         */
        @Serializable
        data class Status(
            val OperatingMode: OperatingMode? = null,
            val OperatingStatuses: List<OperatingStatus>? = null,
            val FanMode: FanMode? = null,
            val SetPoint: TemperatureScaleFloatModel? = null,
            val ScheduleStatus: ScheduleStatus? = null
        )
    }

    @Serializable
    data class DualSetPointHvac(val DualSetPointHVACStatus: Status) : ZoneStatusUpdate() {
        /**
         * Same optional-field rules as the single set-point Status, with the one SetPoint replaced
         * by HeatingSetPoint and CoolingSetPoint.
         */
        @Serializable
        data class Status(
            val OperatingMode: OperatingMode? = null,
            val OperatingStatuses: List<OperatingStatus>? = null,
            val FanMode: FanMode? = null,
            val HeatingSetPoint: TemperatureScaleFloatModel? = null,
            val CoolingSetPoint: TemperatureScaleFloatModel? = null,
            val ScheduleStatus: ScheduleStatus? = null
        )
    }

}
