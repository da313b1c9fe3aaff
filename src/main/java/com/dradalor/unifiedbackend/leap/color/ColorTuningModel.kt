package com.dradalor.unifiedbackend.leap.color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ColorTuningStatus of a lighting level command; a level without color leaves it null.
 */
@Serializable
class ColorTuningModel {
    @SerialName("WhiteTuningLevel")
    var whiteTuningLevel: WhiteTuningModel? = null
    @SerialName("HSVTuningLevel")
    var hsvTuningLevel: HSVLeapParameterModel? = null
}
