/*
 * Serializable ramp form whose start and stop steps are both nullable, so either may be null.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class NaturalShowRampPropertyUpdate(
    val StartStep: NaturalShowStep?,
    val StopStep: NaturalShowStep?
)
