package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One trigger of a TriggerGroup, named by its UUID.
 */
data class LeapTriggerModel(
    @field:JsonProperty("UUID")
    val uuid: String?
)
