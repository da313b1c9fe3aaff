/*
 * An LeapHrefModel subtype that also records a required link to its parent.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapLedModel(
    @JsonProperty("Parent") val parent: LeapHrefModel
) : LeapHrefModel()
