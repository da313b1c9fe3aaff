package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * model class mapped to a LEAP bridge.
 */
data class LeapBridgeSystemModel(
    @field:JsonProperty("Latitude")
    var latitude: Double? = null,

    @field:JsonProperty("Longitude")
    var longitude: Double? = null,

    @field:JsonProperty("TimeZone")
    var timeZone: String? = null,

    @field:JsonProperty("InAssociationMode")
    var inAssociationMode: Boolean? = null
) : LeapHrefModel()
