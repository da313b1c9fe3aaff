package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

/**
 * JSON uses the constant names, so they must match the documented list exactly. Unknown and Off
 * are distinct values.
 */
@Serializable
/**
 * swagger exemple
 * {
 *       "type": "string",
 *       "enum": [
 *         "Unknown", "HeatLast", "HeatStageOne", "HeatStageTwo", "HeatStageThree", "CoolLast",
 *         "CoolStageOne", "CoolStageTwo", "Off", "EmergencyHeat", "Dry"
 *       ],
 *       "readOnly": true
 * }
 */
enum class OperatingStatus {
    Unknown,
    HeatLast,
    HeatStageOne,
    HeatStageTwo,
    HeatStageThree,
    CoolLast,
    CoolStageOne,
    CoolStageTwo,
    Off,
    EmergencyHeat,
    Dry
}
