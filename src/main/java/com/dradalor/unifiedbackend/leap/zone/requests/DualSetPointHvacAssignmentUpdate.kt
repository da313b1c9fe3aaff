package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model used to set dual set point HVAC parameters when assigning an HVAC.
 *
 * @property heatingSetPoint The value of the heating set point to the send to the HVAC assignment.
 * @property coolingSetPoint The value of the cooling set point to the send to the HVAC assignment.
 */
@Serializable
class DualSetPointHvacAssignmentUpdate(
    @SerialName("HeatingSetPoint")
    val heatingSetPoint: TemperatureScaleModel<Float>? = null,

    @SerialName("CoolingSetPoint")
    val coolingSetPoint: TemperatureScaleModel<Float>? = null,
)
