/*
 * Serializable load types; with no SerialName, each entry's Kotlin name is its serialized text.
 */
package com.dradalor.leap.data

import kotlinx.serialization.Serializable

@Serializable
enum class LoadTypeEnum {
    ElectronicLowVoltage,
    FanSwitched,
    IncandescentHalogen,
    LedForwardPhase,
    LedReversePhase,
    LedSwitched,
    MagneticLowVoltage,
    MotorSwitched,
    /**
     * Renaming any entry changes the exact text it encodes and decodes as.
     */
    LumarisWhiteTuneSoftWhiteTapeLight,
    LumarisWhiteTuneDayLightTapeLight,
    LumarisWhiteTuneBrightWhiteTapeLight,
    LumarisColorTuneRGBTunableWhiteTapeLight
}
