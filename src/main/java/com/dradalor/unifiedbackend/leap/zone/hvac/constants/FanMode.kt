package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

/**
 * swagger
 * {
 *       "type": "string",
 *       "enum": [ "Auto", "On", "Cycle", "High", "Med", "Low", "Top", "Medium", "Off" ],
 *       "readOnly": true
 * }
 */
@Serializable
enum class FanMode {
    Auto,
    On,
    Cycle,
    High,
    /**
     * Med and Medium are separate listed values, so merging them drops one from decoding.
     */
    Med,
    Low,
    Top,
    Medium,
    Off
}
