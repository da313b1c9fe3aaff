/*
 * Enabled or disabled flag whose JSON factory treats any unrecognized or null string as Disabled
 * instead of throwing.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum EnableStateEnum {
    Enabled,

    Disabled;

    @JsonCreator
    public static EnableStateEnum safeValueOf(final String status) {
        try {
            return EnableStateEnum.valueOf(status);
        } catch (Exception error) {
            return EnableStateEnum.Disabled;
        }
    }
}
