/*
 * Holds the Min and Max bounds, both required and non-nullable.
 */
package com.dradalor.leaplib.leapmodel.zone

import com.fasterxml.jackson.annotation.JsonProperty

data class WhiteTuningLevelRange(

	@field:JsonProperty("Min")
	val min: Int,

	@field:JsonProperty("Max")
    val max: Int
)
