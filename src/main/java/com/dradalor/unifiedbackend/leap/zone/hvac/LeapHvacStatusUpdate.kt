/*
 * Maps an HVAC status message to Kotlin for kotlinx.serialization, binding PascalCase keys such as
 * OperatingMode and SetPoint to properties. Every property defaults to null, so a message with
 * only some keys still decodes, leaving the rest null.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plain class rather than a data class, so two instances compare by identity, not by their field
 * values.
 */
@Serializable
class LeapHvacStatusUpdate(
    @SerialName("OperatingMode")
    val operatingMode: OperatingMode? = null,
    @SerialName("OperatingStatuses")
    val operatingStatuses: List<OperatingStatus>? = null,
    @SerialName("FanMode")
    val fanMode: FanMode? = null,
    @SerialName("SetPoint")
    val setPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("HeatingSetPoint")
    val heatingSetPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CoolingSetPoint")
    val coolingSetPoint: TemperatureScaleModel<Float>? = null
)
