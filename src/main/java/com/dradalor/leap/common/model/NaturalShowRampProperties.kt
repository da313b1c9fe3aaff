/*
 * Serializable pair of required ramp settings, one for ramping up and one for ramping down.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class NaturalShowRampProperties(
    val RampUp: NaturalShowRampProperty,
    val RampDown: NaturalShowRampProperty
)
