/*
 * Lists the three occupancy states, including Unknown as a fallback.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class OccupancyStatus {
    Occupied,
    Unoccupied,
    Unknown,
}
