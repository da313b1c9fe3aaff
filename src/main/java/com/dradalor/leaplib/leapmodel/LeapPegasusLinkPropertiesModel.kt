/*
 * Binds link properties from JSON. Channel and networkName have no defaults and cannot be null,
 * while both PAN IDs and the master key may be null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapPegasusLinkPropertiesModel(
    @JsonProperty("Channel")
    val channel: Int,
    @JsonProperty("PANID")
    val panId: Int?,
    @JsonProperty("ExtendedPANID")
    val extendedPanId: String?,
    @JsonProperty("NetworkName")
    val networkName: String,
    @JsonProperty("NetworkMasterKey")
    val networkMasterKey: String?
)
