/*
 * Maps a link JSON object with Jackson: href and LinkType are required, while the property blocks
 * and LinkNumber default to null when absent.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapLinkModel @JvmOverloads constructor(
    @field:JsonProperty("href")
    val href: String,
    @field:JsonProperty("LinkType")
    val linkType: String,
    @field:JsonProperty("PegasusLink")
    var pegasusLinkProperties: LeapPegasusLinkPropertiesModel? = null,
    @field:JsonProperty("ClearConnectTypeXLinkProperties")
    var clearConnectTypeXLinkProperties: LeapPegasusLinkPropertiesModel? = null,
    @field:JsonProperty("RFProperties")
    var rfLinkProperties: LeapRFLinkPropertiesModel? = null,
    @field:JsonProperty("LinkNumber")
    var linkNumber: Int? = null
)
