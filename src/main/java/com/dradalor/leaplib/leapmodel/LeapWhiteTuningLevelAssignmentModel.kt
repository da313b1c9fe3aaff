/*
 * Holds one white-tuning level assignment as LEAP JSON, mapping each PascalCase key to a nullable
 * property of a LeapHrefModel subtype.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.WhiteTuningLevel

/**
 * Level and WhiteTuningLevel carry JsonInclude ALWAYS, so Jackson writes them even when null; the
 * other properties follow the mapper's inclusion setting.
 */
data class LeapWhiteTuningLevelAssignmentModel(
    @field:JsonProperty("Parent")
    val parent: LeapHrefModel?,
    @field:JsonProperty("AssignableResource")
    val assignableResource: LeapHrefModel?,
    @field:JsonProperty("Level")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    val level: Int?,
    @field:JsonProperty("WhiteTuningLevel")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    val whiteTuningLevel: WhiteTuningLevel?,
    @field:JsonProperty("FadeTime")
    val fadeTime: String?,
    @field:JsonProperty("DelayTime")
    val delayTime: String?,
) : LeapHrefModel()
