/*
 * The seven HVAC operating modes, each serialized as its constant name, so renaming one changes
 * its serialized form.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class OperatingMode {
    Off,
    Heat,
    Cool,
    Auto,
    EmergencyHeat,
    Fan,
    Dry
}
