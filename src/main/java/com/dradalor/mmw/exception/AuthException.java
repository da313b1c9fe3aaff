package com.dradalor.mmw.exception;

/**
 * Exception that indicates an authentication failure.  Can contain a status code for the type of failure.
 */
public class AuthException extends Exception {
    /**
     * A status code value; the field itself accepts any int.
     */
    public static final int APP_INCOMPATIBLE = 1;

    private int mStatusCode;

    public AuthException(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }
    
    public int getStatusCode() {
        return mStatusCode;
    }
}
