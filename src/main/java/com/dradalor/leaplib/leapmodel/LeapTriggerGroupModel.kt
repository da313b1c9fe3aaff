package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

//------------------------------------------------------------------------------------------------
// Trigger Group
//------------------------------------------------------------------------------------------------

/**
 * Represents a LEAP TriggerGroup definition
 */
data class LeapTriggerGroupModel(
    @field:JsonProperty("Triggers")
    val triggers: List<LeapTriggerModel>?
)
