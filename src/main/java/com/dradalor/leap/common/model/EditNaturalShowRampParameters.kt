/*
 * Serializable payload with separate, nullable ramp-up and ramp-down updates for editing.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class EditNaturalShowRampParameters(
    val RampUp: NaturalShowRampPropertyUpdate?,
    val RampDown: NaturalShowRampPropertyUpdate?
)
