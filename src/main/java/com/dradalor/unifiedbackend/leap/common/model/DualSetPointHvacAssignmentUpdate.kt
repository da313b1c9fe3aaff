/*
 * Update body for a zone with separate heating and cooling targets, each a Float
 * TemperatureScaleModel.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both set points default to null, so a caller may set just one.
 */
@Serializable
class DualSetPointHvacAssignmentUpdate(
    @SerialName("HeatingSetPoint")
    val heatingSetPoint: TemperatureScaleModel<Float>? = null,
    @SerialName("CoolingSetPoint")
    val coolingSetPoint: TemperatureScaleModel<Float>? = null
)
