/*
 * Serializable model nesting a single required Curve, so its serialized form contains the Curve's
 * href.
 */
package com.dradalor.leap.zone.warmDim

import kotlinx.serialization.Serializable

@Serializable
data class CurveDimming(
    val Curve: Curve,
)
