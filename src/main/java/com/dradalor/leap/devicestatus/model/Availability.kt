/*
 * Serializable two-state availability enum, with each value encoded by its constant name.
 */
package com.dradalor.leap.devicestatus.model

import kotlinx.serialization.Serializable

@Serializable
enum class Availability {
    Available,
    Unavailable
}
