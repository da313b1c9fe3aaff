/*
 * Wraps the "PersonDetection" object, which must be passed even when it is null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapRingPropertiesModel(
    @JsonProperty("PersonDetection")
    val personDetection: LeapPersonDetectionModel?
)
