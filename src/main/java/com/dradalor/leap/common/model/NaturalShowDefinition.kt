/*
 * Serializable value that pairs a show definition type with ramp settings, which may be null.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.NaturalShowDefinitionType
import kotlinx.serialization.Serializable

@Serializable
data class NaturalShowDefinition(
    val ShowDefinitionType: NaturalShowDefinitionType,
    val RampProperties: NaturalShowRampProperties?
)
