/*
 * Two-valued state type whose only constants are Enabled and Disabled.
 */
package com.dradalor.unifiedbackend.leap.common

enum class EnableStateEnum {
    Enabled,
    Disabled
}
