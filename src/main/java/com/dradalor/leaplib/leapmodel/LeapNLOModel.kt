/*
 * Binds a JSON record with start and end times, the affected resources and fade fighter
 * properties.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * affectedResources defaults to an empty list but accepts null, while fadeFighterProperties has no
 * default and must always be passed.
 */
data class LeapNLOModel(

	@field:JsonProperty("href")
    val href: String,

	@field:JsonProperty("StartTime")
    val startTime: LeapNLOStartEndTimeModel,

	@field:JsonProperty("EndTime")
    val endTime: LeapNLOStartEndTimeModel,

	@field:JsonProperty("AffectedResources")
    val affectedResources: List<LeapResourceModel>? = emptyList(),

	@field:JsonProperty("FadeFighterProperties")
    val fadeFighterProperties: LeapFadeFighterPropertiesModel?
)
