/*
 * Holds mutable, nullable X and Y values bound from JSON.
 */
package com.dradalor.leaplib.leapmodel.zone

import com.fasterxml.jackson.annotation.JsonProperty

data class XYTuningLevel(

	@field:JsonProperty("X")
	var x: Float?,

	@field:JsonProperty("Y")
	var y: Float?
)
