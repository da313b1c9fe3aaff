/*
 * Level of a switched zone, with conversions to and from a boolean and a JSON factory that logs
 * unknown values.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.dradalor.logginglib.LutLog;

public enum SwitchedZoneLevel {
    On,
    Off,
    Unaffected;

    private static final String LOGGER_TAG = SwitchedZoneLevel.class.getSimpleName();

    /**
     * Only On gives true; Off, Unaffected and null all give false, so Unaffected turns into Off
     * after a round trip through a boolean.
     */
    public static boolean convertToBooleanState(final SwitchedZoneLevel status) {
        return status == On;
    }

    public static SwitchedZoneLevel convertToSwitchedZoneLevel(final boolean isLightOn) {
        // This never yields Unaffected.
        return isLightOn ? On : Off;
    }

    // Used for deserialization; an unknown value is logged and returns null.
    @JsonCreator
    public static SwitchedZoneLevel safeValueOf(String value) {
        try {
            return SwitchedZoneLevel.valueOf(value);
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "Unknown value received=" + value);
        }
        return null;
    }
}
