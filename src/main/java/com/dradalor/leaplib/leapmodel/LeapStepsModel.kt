/*
 * Holds non-null "Completed" and "Total" counts, both required since they have no defaults.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapStepsModel(
    @JsonProperty("Completed")
    val completed: Int,
    @JsonProperty("Total")
    val total: Int
)
