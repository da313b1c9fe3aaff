/*
 * Holds the nullable "Channel" and "DefaultChannel" integers, both required as constructor
 * arguments.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapRFLinkPropertiesModel(
    @JsonProperty("Channel")
    val channel: Int?,
    @JsonProperty("DefaultChannel")
    val defaultChannel: Int?
)
