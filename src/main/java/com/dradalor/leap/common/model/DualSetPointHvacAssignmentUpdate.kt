/*
 * Carries an optional heating and cooling set point, serialized under the PascalCase keys
 * HeatingSetPoint and CoolingSetPoint.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.TemperatureScaleFloatModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be left out when constructing or decoding.
 */
@Serializable
class DualSetPointHvacAssignmentUpdate(
    @SerialName("HeatingSetPoint")
    val heatingSetPoint: TemperatureScaleFloatModel? = null,
    @SerialName("CoolingSetPoint")
    val coolingSetPoint: TemperatureScaleFloatModel? = null,
)
