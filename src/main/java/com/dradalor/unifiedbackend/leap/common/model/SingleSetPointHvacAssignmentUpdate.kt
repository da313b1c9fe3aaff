/*
 * Request body for updating an assignment's single set point, sent under the JSON key SetPoint.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SingleSetPointHvacAssignmentUpdate (
    @SerialName("SetPoint")
    val setPoint: TemperatureScaleModel<Float>? = null
)
