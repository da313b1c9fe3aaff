/*
 * Maps each load type to the dimmer phases it allows; the when has no else branch, so a new
 * LoadTypeEnum constant will not compile until it is mapped here.
 */
@file:JvmName("LoadTypeEnumKt")

package com.dradalor.unifiedbackend.adddevice.data.enums

fun LoadTypeEnum.toPhaseTypeEnum() : List<PhaseTypeEnum> {
    return when(this){
        LoadTypeEnum.LedReversePhase, LoadTypeEnum.ElectronicLowVoltage -> listOf(PhaseTypeEnum.Reverse)
        LoadTypeEnum.LedForwardPhase, LoadTypeEnum.NeonColdCathode, LoadTypeEnum.MagneticLowVoltage -> listOf(PhaseTypeEnum.Forward)
        LoadTypeEnum.Incandescent -> listOf(PhaseTypeEnum.Forward, PhaseTypeEnum.Reverse)
        // Fluorescent3Wire allows no phase, so callers get an empty list.
        LoadTypeEnum.Fluorescent3Wire -> emptyList()
    }
}
