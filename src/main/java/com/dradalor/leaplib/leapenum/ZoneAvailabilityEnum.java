/*
 * Availability states of a zone; the JSON factory maps unknown or null strings to Unknown instead
 * of throwing.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ZoneAvailabilityEnum {
    Available,
    Unavailable,
    Mixed,
    Unknown,
    ;

    @JsonCreator
    public static ZoneAvailabilityEnum safeValueOf(final String value) {
        try {
            return ZoneAvailabilityEnum.valueOf(value);
        } catch (Exception error) {
            return ZoneAvailabilityEnum.Unknown;
        }
    }
}
