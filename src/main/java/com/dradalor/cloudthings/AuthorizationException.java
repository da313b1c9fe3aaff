/*
 * Checked exception that pairs a fixed AuthorizationErrorEnum category with an optional response
 * string; the one-argument constructor leaves the message null.
 */
package com.dradalor.cloudthings;

public class AuthorizationException extends Exception {

    private final AuthorizationErrorEnum mError;
    /**
     * Stays null unless setResponse is called after construction.
     */
    private String mResponse = null;

    public AuthorizationException(AuthorizationErrorEnum error, String message) {
        super(message);
        mError = error;
    }

    public AuthorizationException(AuthorizationErrorEnum error) {
        super();
        mError = error;
    }

    public AuthorizationErrorEnum getError() {
        return mError;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String value) {
        mResponse = value;
    }
}
