/*
 * Checked exception carrying a message and one of three ErrorType values, read through
 * getErrorType; a null type is accepted unchecked.
 */
package com.dradalor.thermostat.ecobee;

public class PINCodeAuthorizationException extends Exception {
    public PINCodeAuthorizationException(ErrorType errorType, String message) {
        super(message);
        mErrorType = errorType;
    }

    private final ErrorType mErrorType;

    public enum ErrorType {
        STILL_PENDING,
        SLOW_DOWN,
        EXPIRED
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }
}
