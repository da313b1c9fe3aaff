/*
 * Two-state flag, serialized by constant name via kotlinx.serialization.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
public enum class LeapEnabledStateEnum {
    Enabled,
    Disabled
}
