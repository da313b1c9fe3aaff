/*
 * Jackson-mapped facade record with its facing direction; associated zone links are nullable, so a
 * missing key leaves them null.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapFacadeModel (
    @JsonProperty("href") val href: String,
    @JsonProperty("FacingDirection") val leapFacingDirectionModel: LeapFacingDirectionModel,
    @JsonProperty("AssociatedZones") val associatedZones: List<LeapHrefModel>?
)
