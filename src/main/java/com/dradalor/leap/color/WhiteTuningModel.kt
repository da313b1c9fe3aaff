/*
 * Serializable holder for an optional Kelvin value, null unless set.
 */
package com.dradalor.leap.color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhiteTuningModel (
    @SerialName("Kelvin")
    var kelvin: Float? = null
)
