/*
 * Carries optional level, white-tuning level, fade time and delay time, each defaulting to null.
 */
package com.dradalor.leaplib.leapmodel.zone

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlin.jvm.JvmOverloads

data class LeapWhiteTuningLevelParametersModel @JvmOverloads constructor(
    @field:JsonProperty("Level")
    val level: Int? = null,

    @field:JsonInclude(JsonInclude.Include.NON_NULL)
    @field:JsonProperty("WhiteTuningLevel")
    val whiteTuningLevel: WhiteTuningLevel? = null,

    @field:JsonProperty("FadeTime")
    val fadeTime: String? = null,

    @field:JsonProperty("DelayTime")
    val delayTime: String? = null
)
