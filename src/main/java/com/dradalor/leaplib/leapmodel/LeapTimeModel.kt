/*
 * Groups an event type, a LeapTimeOfDayModel, an astronomic event type and an offset string; every
 * field is nullable and defaults to null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapTimeModel(
        @field:JsonProperty("EventType")
        val eventType: String? = null,
        @field:JsonProperty("TimeOfDay")
        val timeOfDay: LeapTimeOfDayModel? = null,
        @field:JsonProperty("AstronomicEventType")
        val astronomicEventType: String? = null,
        @field:JsonProperty("AstronomicTimeOffset")
        val astronomicTimeOffset: String? = null)
