/*
 * Open or closed level of a CCO zone, with conversions to and from a boolean where Open is true.
 */
package com.dradalor.leaplib.leapenum;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum CCOZoneLevelEnum {
    Open,

    Closed,
    ;

    /**
     * A null status gives false, the same as Closed.
     */
    public static boolean convertToBooleanState(@Nullable final CCOZoneLevelEnum status) {
        return status == CCOZoneLevelEnum.Open;
    }

    @NonNull
    public static CCOZoneLevelEnum convertToCCOZoneLevel(final boolean isOpen) {
        return isOpen ? CCOZoneLevelEnum.Open : CCOZoneLevelEnum.Closed;
    }

    @JsonCreator
    public static CCOZoneLevelEnum safeValueOf(String value) {
        // An unknown name, or null, yields null instead of an exception.
        try {
            return CCOZoneLevelEnum.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
