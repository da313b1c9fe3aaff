/*
 * On or off level for a receptacle zone; the JSON factory returns null, not an exception, for
 * unknown or null strings.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ReceptacleZoneLevelEnum {
    On,

    Off,
    ;
    @JsonCreator
    public static ReceptacleZoneLevelEnum safeValueOf(final String value) {
        try {
            return ReceptacleZoneLevelEnum.valueOf(value);
        } catch (Exception error) {
            return null;
        }
    }
}
