/*
 * Scales color saturation between the UI's range of 0 to 1 and LEAP's range of 0 to 100. Each
 * direction logs its result at debug level and throws IllegalArgumentException when the scaled
 * value falls outside the target range.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.FloatRange;

import com.dradalor.logginglib.LutLog;

public class SpectrumValueConverter {

    public static final String LOGGER_TAG = "SpectrumValueConverter";

    /* LEAP expects spectrum value in the range of 0 to 100 */
    private static final float LEAP_SATURATION_MULTIPLIER = 100f;

    @SuppressWarnings("unused")
    @FloatRange(from = 0, to = 100)
    public static float toLeapSaturationValue(@FloatRange(from = 0, to = 1) float saturation) {
        // Scales by 100; for example, 0.42 becomes 42.0. An input of 1.5 gives 150, which is
        // logged and then rejected.
        float convertedSaturation = saturation * LEAP_SATURATION_MULTIPLIER;
        LutLog.d(LOGGER_TAG, "LeapSpectrumValue - Converted saturation from " + saturation + " to " + convertedSaturation);
        if (convertedSaturation < 0f || convertedSaturation > LEAP_SATURATION_MULTIPLIER) {
            throw new IllegalArgumentException("Invalid saturation value");
        }

        return convertedSaturation;
    }

     /* The UI expects spectrum value in the range of 0 to 1 */
    @SuppressWarnings("unused")
    @FloatRange(from = 0, to = 1)
    public static float toUISaturationValue(@FloatRange(from = 0, to = 100) float saturation) {
        // Divides by 100; for example, 42 becomes 0.42. Input below 0 or above 100 scales outside
        // 0 to 1 and throws once the debug line has been written.
        float convertedSaturation = saturation / LEAP_SATURATION_MULTIPLIER;
        LutLog.d(LOGGER_TAG, "UIColorValue - Converted saturation from " + saturation + " to " + convertedSaturation);
        if (convertedSaturation < 0f || convertedSaturation > 1f) {
            throw new IllegalArgumentException("Invalid saturation value");
        }
        return convertedSaturation;
    }
}
