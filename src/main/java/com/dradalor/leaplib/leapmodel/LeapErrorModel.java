/*
 * Maps one error entry, with a details text and an error code, to and from JSON.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapErrorModel {
    @JsonProperty("Details")
    private String mDetails;
    /**
     * Primitive int, so a missing ErrorCode leaves 0 and cannot be told apart from a real 0.
     */
    @JsonProperty("ErrorCode")
    private int mErrorCode;

    public String getDetails() {
        return mDetails;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
