package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model used to set single set point HVAC parameters when assigning an HVAC.
 *
 * @property setPoint The value of the set point to the send to the HVAC assignment.
 */
@Serializable
class SingleSetPointHvacAssignmentUpdate(
    @SerialName("SetPoint")
    val setPoint: TemperatureScaleModel<Float>? = null,
)
