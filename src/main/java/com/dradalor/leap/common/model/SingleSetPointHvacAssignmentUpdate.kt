/*
 * Serializable update holding a single optional set point, named "SetPoint" in serialized form.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.TemperatureScaleFloatModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SingleSetPointHvacAssignmentUpdate(
    @SerialName("SetPoint")
    val setPoint: TemperatureScaleFloatModel? = null
)
