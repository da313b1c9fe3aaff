/*
 * Maps library load types to localized display names, zone control types and compatible phase
 * types. isSwitched is derived from the control type. The name and control-type lookups are
 * exhaustive when expressions, so a new load type needs entries there. The phase lookup has an
 * else branch and quietly returns an empty list for anything it does not list.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The four tape-light types have no name here and throw NotImplementedError, so callers must keep
 * them away from this property.
 */
val LoadTypeEnum.loadName: String
    get() = when(this){
        LoadTypeEnum.LedReversePhase-> L10n.lblLedReversePhase()
        LoadTypeEnum.LedForwardPhase-> L10n.lblLedForwardPhase()
        LoadTypeEnum.MagneticLowVoltage-> L10n.lblMagneticLowVoltage()
        LoadTypeEnum.ElectronicLowVoltage-> L10n.lblElectricLowVoltage()
        LoadTypeEnum.IncandescentHalogen-> L10n.lblIncandescentHalogen()
        LoadTypeEnum.LedSwitched-> L10n.lblLight()
        LoadTypeEnum.MotorSwitched-> L10n.lblOtherSwitchedLoad()
        LoadTypeEnum.FanSwitched-> L10n.lblFan()
        LoadTypeEnum.LumarisWhiteTuneSoftWhiteTapeLight -> throw NotImplementedError()
        LoadTypeEnum.LumarisWhiteTuneDayLightTapeLight -> throw NotImplementedError()
        LoadTypeEnum.LumarisWhiteTuneBrightWhiteTapeLight -> throw NotImplementedError()
        LoadTypeEnum.LumarisColorTuneRGBTunableWhiteTapeLight -> throw NotImplementedError()
    }

/**
 * The five dimmable types map to Dimmed, and the LED, motor and fan switched loads map to
 * Switched. The three white-tune tape lights map to WhiteTune and the RGB tape light to ColorTune.
 */
val LoadTypeEnum.zoneControlType: ZoneControlType
    get() = when(this){
        LoadTypeEnum.LedReversePhase,
        LoadTypeEnum.LedForwardPhase,
        LoadTypeEnum.MagneticLowVoltage,
        LoadTypeEnum.ElectronicLowVoltage,
        LoadTypeEnum.IncandescentHalogen -> ZoneControlType.Dimmed
        LoadTypeEnum.LedSwitched,
        LoadTypeEnum.MotorSwitched,
        LoadTypeEnum.FanSwitched -> ZoneControlType.Switched
        LoadTypeEnum.LumarisWhiteTuneSoftWhiteTapeLight,
        LoadTypeEnum.LumarisWhiteTuneDayLightTapeLight,
        LoadTypeEnum.LumarisWhiteTuneBrightWhiteTapeLight -> ZoneControlType.WhiteTune
        LoadTypeEnum.LumarisColorTuneRGBTunableWhiteTapeLight -> ZoneControlType.ColorTune
    }

val LoadTypeEnum.isSwitched get() = zoneControlType == ZoneControlType.Switched

/**
 * Only dimmable loads have phase options, and incandescent or halogen accepts reverse, forward and
 * center. Switched and tape-light types fall to the else branch and get an empty list.
 */
fun LoadTypeEnum.toCompatiblePhaseTypes(): List<PhaseTypeEnum> = when(this){
    LoadTypeEnum.LedReversePhase->listOf(PhaseTypeEnum.Reverse)
    LoadTypeEnum.LedForwardPhase->listOf(PhaseTypeEnum.Forward)
    LoadTypeEnum.ElectronicLowVoltage->listOf(PhaseTypeEnum.Reverse)
    LoadTypeEnum.MagneticLowVoltage->listOf(PhaseTypeEnum.Forward)
    LoadTypeEnum.IncandescentHalogen->listOf(PhaseTypeEnum.Reverse, PhaseTypeEnum.Forward, PhaseTypeEnum.Center)
    else->emptyList()
}
