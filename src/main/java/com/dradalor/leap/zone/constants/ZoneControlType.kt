package com.dradalor.leap.zone.constants

/**
 * FanSpeed, Receptacle and OpenCloseStop belong to none of the companion groupings.
 */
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
    OpenCloseStop,
    ColorTune;

    /**
     * Each helper builds a new list per call. A new entry joins a group only when listed by hand.
     * lightAndShadeTypes puts lights before shades.
     */
    companion object {
        /**
         * Returns a list of all light-related [ZoneControlType]s.
         */
        fun allLightTypes() = listOf(
            Dimmed,
            Switched,
            CCO,
            WhiteTune,
            SpectrumTune,
            ColorTune
        )

        /**
         * Returns a list of all shade-related [ZoneControlType]s.
         */
        fun allShadeTypes() = listOf(
            Shade,
            ShadeWithTilt,
            ShadeWithTiltWhenClosed,
            Tilt
        )

        /**
         * Returns a list of all HVAC-related [ZoneControlType]s.
         */
        fun hvacTypes() = listOf(
            SingleSetPointHVAC,
            DualSetPointHVAC
        )

        /**
         * Returns a list of all light and shade related [ZoneControlType]s.
         */
        fun lightAndShadeTypes() = allLightTypes() + allShadeTypes()
    }
}
