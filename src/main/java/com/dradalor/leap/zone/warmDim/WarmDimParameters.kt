/*
 * Serializable pair of a nullable CurveDimming and a nullable Float Level; only Level defaults to
 * null.
 */
package com.dradalor.leap.zone.warmDim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarmDimParameters(
    @SerialName("CurveDimming")
    val CurveDimming: CurveDimming?,
    @SerialName("Level")
    val Level: Float? = null,
)
