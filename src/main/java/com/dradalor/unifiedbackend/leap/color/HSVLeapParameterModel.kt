package com.dradalor.unifiedbackend.leap.color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hue and saturation as LEAP sends them; HSVDataModel checks the ranges before building one.
 */
@Serializable
class HSVLeapParameterModel {
    @SerialName("Hue")
    var hue: Float = 0.0f
    @SerialName("Saturation")
    var saturation: Float = 0.0f
}
