/*
 * Two-state enabled or disabled flag that kotlinx.serialization can encode and decode.
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.Serializable

@Serializable
enum class LeapEnabledStateEnum {
    Enabled,
    Disabled
}
