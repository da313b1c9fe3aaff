package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * LEAP Led Status Model
 * Consists of the Led's link and the current state of the Led.
 */
data class LeapLedStatusModel (
    @JsonProperty("LED") val led: LeapHrefModel,
    @JsonProperty("State") val state: String
) : LeapHrefModel()
