/*
 * Zone control types parsed leniently from strings, with Unknown as the fallback for null or
 * unlisted names.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.NonNull;

public enum ZoneControlTypeEnum {
    Dimmed,
    Switched,
    Shade,
    FanSpeed,
    ShadeWithTilt,
    ShadeWithTiltWhenClosed,
    Tilt,
    SpectrumTune,
    WhiteTune,
    WarmDim,
    CCO,
    Receptacle,
    OpenCloseStop,
    ColorTune,
    Vibrancy,
    SingleSetPointHVAC,
    DualSetPointHVAC,
    Unknown;

    @NonNull
    public static ZoneControlTypeEnum safeValueOf(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return Unknown;
        }
    }

    /**
     * Parses through safeValueOf, so only Dimmed, Switched, WhiteTune and SpectrumTune give true;
     * "Shade", misspellings and null all give false, never a null Boolean.
     */
    @NonNull
    public static Boolean isSupportedInLightingDesignerMode(String value) {
        switch (ZoneControlTypeEnum.safeValueOf(value)) {
            case Dimmed:
            case Switched:
            case WhiteTune:
            case SpectrumTune:
                return true;
            default:
                return false;
        }
    }
}
