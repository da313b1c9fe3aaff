/*
 * Carries a color-tuning status for kotlinx.serialization, with white tuning, HSV tuning and a
 * natural-show resource, each null when missing.
 */
package com.dradalor.leap.color

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalShowHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("ColorTuningStatus")
@Serializable
data class ColorTuningStatus(
    @SerialName("WhiteTuningLevel")
    var whiteTuningLevel : WhiteTuningModel? = null,
    @SerialName("HSVTuningLevel")
    var hsvTuningLevel : HSVParameterModel? = null,
    var NaturalShow : LeapResource<@Serializable(with = NaturalShowHrefSerializer::class) NaturalShowHref>? = null,
)
