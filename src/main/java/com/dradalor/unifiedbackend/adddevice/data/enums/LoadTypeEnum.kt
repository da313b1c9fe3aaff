/*
 * Lists the load types offered when adding a device, each carrying a display name fetched from
 * L10n as the constant is created at enum initialization; serialization uses the constant names.
 */
package com.dradalor.unifiedbackend.adddevice.data.enums

import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.serialization.Serializable

/**
 * Load Type Enum for load type selection in add device flow
 */
@Serializable
enum class LoadTypeEnum(val loadName: String) {
    Incandescent( L10n.lblIncandescentHalogen()),
    Fluorescent3Wire( L10n.lblFluorescent3Wire()),
    NeonColdCathode(L10n.lblNeonColdCathode()),
    ElectronicLowVoltage(L10n.lblElectricLowVoltage()),
    MagneticLowVoltage(L10n.lblMagneticLowVoltage()),
    LedForwardPhase(L10n.lblLedForwardPhase()),
    LedReversePhase(L10n.lblLedReversePhase()),
}
