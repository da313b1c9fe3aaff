package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.zone.LeapCurveModel

/**
 * Represents a LEAP WarmDim Assignment definition
 */
data class LeapWarmDimAssignmentModel(
    @field:JsonProperty("Parent")
    val parent: LeapHrefModel?,
    @field:JsonProperty("AssignableResource")
    val assignableResource: LeapHrefModel?,
    @field:JsonProperty("Level")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    val level: Int?,
    @field:JsonProperty("FadeTime")
    val fadeTime: String?,
    @field:JsonProperty("DelayTime")
    val delayTime: String?,
    @field:JsonProperty("CurveDimming")
    val curveDimming: LeapCurveModel?
) : LeapHrefModel()
