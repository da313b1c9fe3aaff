/*
 * Lists the control types a zone can have, ranging from HVAC set-point modes to dimming, shades
 * and switching.
 */
package com.dradalor.unifiedbackend.leap.zone.constants

enum class ZoneControlType {
    SingleSetPointHVAC,
    DualSetPointHVAC,
    Dimmed,
    Switched,
    FanSpeed,
    SpectrumTune,
    WhiteTune,
    Shade,
    ShadeWithTilt,
    ShadeWithTiltWhenClosed,
    CCO,
    Tilt,
    Receptacle,
    OpenCloseStop
}
