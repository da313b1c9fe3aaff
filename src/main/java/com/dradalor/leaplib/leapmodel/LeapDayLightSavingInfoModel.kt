/*
 * Maps a daylight-saving JSON object through Jackson onto mutable nullable properties layered over
 * the LeapHrefModel base.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Null defaults let keys missing from the JSON stay null.
 */
data class LeapDayLightSavingInfoModel(
        @field:JsonProperty("Name")
        var name: String? = null,

        @field:JsonProperty("Latitude")
        var latitude: Double? = null,

        @field:JsonProperty("Longitude")
        var longitude: Double? = null,

        @field:JsonProperty("ProjectHref")
        var projectHref: String? = null
) : LeapHrefModel()
