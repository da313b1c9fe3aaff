/*
 * Reported HVAC operating states, each serialized as its constant name. Heating has three numbered
 * stages and cooling has two, each with a Last variant; Unknown, Off, EmergencyHeat and Dry stand
 * apart.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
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
