/*
 * Turns a color-mode string into a ColorMode constant.
 */
package com.dradalor.leaplib.leapmodel.zone

public enum class ColorMode {
    CURVE_DIMMING,
    NATURAL_SHOW,
    LIVING_SCENE,
    WHITE_TUNING,
    XY_TUNING,
    UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "xytuning" or any unlisted string gives UNKNOWN
         * rather than throwing.
         */
        fun from(colorMode: String): ColorMode {
            return when (colorMode) {
                "XYTuning" -> XY_TUNING
                "LivingScene" -> LIVING_SCENE
                "NaturalShow" -> NATURAL_SHOW
                "CurveDimming" -> CURVE_DIMMING
                "WhiteTuning" -> WHITE_TUNING
                else -> UNKNOWN
            }
        }
    }
}
