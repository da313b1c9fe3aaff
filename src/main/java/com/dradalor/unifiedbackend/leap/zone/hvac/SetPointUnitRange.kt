/*
 * Serializable Min, Max and Step values, read from and written to the wire under those capitalised
 * keys.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SetPointUnitRange(
    @SerialName("Min")
    val min: Float,
    @SerialName("Max")
    val max: Float,
    @SerialName("Step")
    val step: Float
)
