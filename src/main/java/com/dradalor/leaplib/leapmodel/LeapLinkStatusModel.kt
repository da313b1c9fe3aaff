/*
 * Binds a link reference and its operating modes from JSON, while also extending LeapHrefModel.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum

data class LeapLinkStatusModel(
    @field:JsonProperty("Link")
    val link: LeapHrefModel,
    @field:JsonProperty("OperatingModes")
    val operatingModes: List<LeapOperatingModeEnum>
) : LeapHrefModel()
