package com.dradalor.leap.common

import kotlinx.serialization.Serializable

/// <summary>
///     Represents an enabled state.
/// </summary>
@Serializable
enum class EnabledState {
    /**
     * Serialized by constant name, so renaming a constant changes the serialized value.
     */
    Enabled,

    Disabled
}
