package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus

/**
 * For Group LightingLevelParameter
 */
data class LeapGroupLightingLevelParameterModel (
    @JsonProperty("Level") var level: Float? = null,
    @JsonProperty("ColorTuningStatus") var colorTuningStatus: ColorTuningStatus? = null,
    @JsonProperty("FadeTime") var fadeTime: String? = null,
    @JsonProperty("DelayTime") var delayTime: String? = null
)
