/*
 * Wraps the nullable Curve link that Jackson binds to a LeapHrefModel.
 */
package com.dradalor.leaplib.leapmodel.zone

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.LeapHrefModel

data class LeapCurveModel(
    @field:JsonProperty("Curve")
    val curve: LeapHrefModel?
)
