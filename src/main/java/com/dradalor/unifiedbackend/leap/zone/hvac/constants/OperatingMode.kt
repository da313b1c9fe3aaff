package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

/**
 * The constants mirror the documented enum list, and their names are matched exactly when
 * serialized.
 */
@Serializable
/**
 * {
 *     "type": "string",
 *     "enum": [ "Off", "Heat", "Cool", "Auto", "EmergencyHeat", "Fan", "Dry" ],
 *     "readOnly": true
 * }
 */
enum class OperatingMode {
    Off,
    Heat,
    Cool,
    Auto,
    EmergencyHeat,
    Fan,
    Dry
}
