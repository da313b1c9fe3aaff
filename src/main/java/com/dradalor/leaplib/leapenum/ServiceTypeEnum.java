/*
 * Kinds of integrated service; the JSON factory returns Unrecognized for null or unknown names.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ServiceTypeEnum {
    Nest,

    Sonos,

    AutoProgrammer,

    Alexa,

    GoogleHome,

    Ring,

    Unrecognized,
    ;

    @JsonCreator
    public static ServiceTypeEnum safeValueOf(final String value) {
        ServiceTypeEnum rval = Unrecognized;
        // Null is checked first because valueOf throws NullPointerException on it, which the catch
        // below does not handle.
        if (value != null) {
            try {
                rval = ServiceTypeEnum.valueOf(value);
            } catch (IllegalArgumentException e) {
                // ignore
            }
        }
        return rval;
    }
}
