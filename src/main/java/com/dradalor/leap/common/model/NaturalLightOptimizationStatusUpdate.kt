/*
 * Serializable payload carrying one EnabledState value for a status update.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import kotlinx.serialization.Serializable

/**
 * By default the serialized key is the property name, EnabledState.
 */
@Serializable
data class NaturalLightOptimizationStatusUpdate(
    val EnabledState: EnabledState
)
