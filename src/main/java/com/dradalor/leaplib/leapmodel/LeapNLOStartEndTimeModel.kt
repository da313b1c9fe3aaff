/*
 * Carries one start or end setting for natural light optimization, mapped from JSON by Jackson
 * through the field annotations.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only the event type is required; the other three fields are nullable and default to null.
 */
data class LeapNLOStartEndTimeModel (
    @field:JsonProperty("NaturalLightOptimizationEventType")
    val NLOEventType: String,
    @field:JsonProperty("TimeOfDay")
    val timeOfDay: LeapTimeOfDayModel? = null,
    @field:JsonProperty("AstronomicEventType")
    val astronomicEventType: String? = null,
    @field:JsonProperty("AstronomicTimeOffset")
    val astronomicTimeOffset: String? = null
)
