/*
 * Serializable two-state availability flag, with each entry encoded by its name.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.Serializable

@Serializable
enum class LeapAvailability {
    Available,
    Unavailable,
}
