/*
 * Progress and outcome states of a session; the JSON factory turns any unrecognized or null string
 * into Unknown rather than throwing.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum SessionStatusEnum {
    InProgress,

    Complete,

    Canceled,

    Unsupported,

    SystemMaximumExceeded,

    Unknown,
    ;

    @JsonCreator
    public static SessionStatusEnum safeValueOf(final String value) {
        try {
            return SessionStatusEnum.valueOf(value);
        } catch (Exception error) {
            return SessionStatusEnum.Unknown;
        }
    }
}
