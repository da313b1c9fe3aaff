/*
 * Serializable pair of NaturalShowStep values giving a ramp's start and stop steps.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class NaturalShowRampProperty(
    val StartStep: NaturalShowStep,
    val StopStep: NaturalShowStep
)
