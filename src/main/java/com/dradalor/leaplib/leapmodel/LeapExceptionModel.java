/*
 * Maps an exception reply, with an error code and a message, to and from JSON.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapExceptionModel {

    /**
     * Primitive int, so an absent ErrorCode reads as 0.
     */
    @JsonProperty("ErrorCode")
    private int mErrorCode;
    @JsonProperty("Message")
    private String mMessage;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

}
