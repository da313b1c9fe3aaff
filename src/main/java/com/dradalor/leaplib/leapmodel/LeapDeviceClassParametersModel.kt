/*
 * Pairs an Action string with a nested device class in one JSON object.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Neither property is nullable or has a default, so both must be supplied when an instance is
 * built.
 */
data class LeapDeviceClassParametersModel(
        @field:JsonProperty("Action")
        val action: String,

        @field:JsonProperty("DeviceClass")
        val deviceClass: LeapDeviceClassModel
)
