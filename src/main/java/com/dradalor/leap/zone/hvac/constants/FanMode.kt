/*
 * Fan modes, each serialized as its constant name; Med and Medium are separate constants with
 * separate names.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class FanMode {
    Auto,
    On,
    Cycle,
    High,
    Med,
    Low,
    Top,
    Medium,
    Off
}
