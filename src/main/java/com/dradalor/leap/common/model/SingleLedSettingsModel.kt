/*
 * Serializable settings model holding one EnabledState, whose serialized key is the property name.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import kotlinx.serialization.Serializable

/**
 * The property is a var, so the state can be changed in place after decoding.
 */
@Serializable
data class SingleLedSettingsModel (
    var EnabledState: EnabledState,
)
