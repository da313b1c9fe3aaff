/*
 * Classifies peripherals into fixed kinds, and fromZone maps a zone model onto one of them. The
 * companion sets group kinds into lights, shades and controls, and the is* methods are just
 * membership tests against those sets. A new light or shade kind must therefore be added to its
 * set as well as to the enum. Kinds in no set, such as CCO, FanSpeed, OccupancyGroup or the HVAC
 * kinds, answer false to all three tests.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.leap.common.model.IZone
import com.dradalor.leap.common.model.Zone

enum class PeripheralType {
    CCO,
    Dimmed,
    FanSpeed,
    HomeKitFan,
    DualSetPointHvac,
    SingleSetPointHvac,
    OpenCloseStop,
    Receptacle,
    Shade,
    ShadeWithTilt,
    ShadeWithTiltOnly,
    ShadeWithTiltWhenClosed,
    SwitchedLight,
    SwitchedNonLight,
    ColorTuning,
    SpectrumTuning,
    WhiteTuning,
    ControlStation,
    DeviceOnly,
    OccupancyGroup,
    KeypadGroup,
    Unknown;

    /**
     * For example, KeypadGroup.isControl() is true, but OccupancyGroup.isControl() is false
     * because it is not in controls.
     */
    fun isControl(): Boolean {
        return controls.contains(this)
    }

    fun isLight(): Boolean {
        return lights.contains(this)
    }

    fun isShade(): Boolean {
        return shades.contains(this)
    }

    companion object {
        /**
         * The three sets share no member, so a type is at most one of light, shade or control;
         * SwitchedNonLight is deliberately absent here.
         */
        val lights: Set<PeripheralType> = setOf(
            Dimmed,
            SwitchedLight,
            ColorTuning,
            SpectrumTuning,
            WhiteTuning,
        )

        val shades = setOf(
            Shade,
            ShadeWithTilt,
            ShadeWithTiltOnly,
            ShadeWithTiltWhenClosed
        )

        val controls: Set<PeripheralType> = setOf(
            ControlStation,
            DeviceOnly,
            KeypadGroup,
        )

        /**
         * Every zone subtype is mapped; another IZone (such as UnknownZone) is Unknown. HomeKitFan
         * is never produced here.
         */
        fun fromZone(zone: IZone): PeripheralType {
            // Switched zones split on the zone's own isLight(), giving SwitchedLight, which counts
            // as a light, or SwitchedNonLight, which does not.
            return when (zone) {
                is Zone.CCO -> CCO
                is Zone.Dimmed -> Dimmed
                is Zone.FanSpeed -> FanSpeed
                is Zone.SingleSetPointHvac -> SingleSetPointHvac
                is Zone.DualSetPointHvac -> DualSetPointHvac
                is Zone.OpenCloseStop -> OpenCloseStop
                is Zone.Receptacle -> Receptacle
                is Zone.Shade -> Shade
                is Zone.ShadeWithTilt -> ShadeWithTilt
                is Zone.ShadeWithTiltOnly -> ShadeWithTiltOnly
                is Zone.ShadeWithTiltWhenClosed -> ShadeWithTiltWhenClosed
                is Zone.Switched -> if (zone.isLight()) SwitchedLight else SwitchedNonLight
                is Zone.ColorTune -> ColorTuning
                is Zone.SpectrumTune -> SpectrumTuning
                is Zone.WhiteTune -> WhiteTuning
                is Zone.Unknown -> Unknown
                else -> Unknown
            }
        }
    }
}
