/*
 * Maps joiner parameters, which are an ID, a secret string and a list of error entries, to and
 * from JSON.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigInteger;
import java.util.List;

public class LeapJoinerParametersModel {
    /**
     * BigInteger lets Jackson read an ID of any size without overflowing a long.
     */
    @JsonProperty("ID")
    private BigInteger mId;
    @JsonProperty("Secret")
    private String mSecret;
    /**
     * Stored as given, not copied, and null when the key is absent.
     */
    @JsonProperty("Errors")
    private List<LeapErrorModel> mErrors;

    public List<LeapErrorModel> getErrors() {
        return mErrors;
    }

    public BigInteger getId() {
        return mId;
    }

    public String getSecret() {
        return mSecret;
    }

    public void setErrors(List<LeapErrorModel> errors) {
        mErrors = errors;
    }

    public void setId(BigInteger id) {
        mId = id;
    }

    public void setSecret(String secret) {
        mSecret = secret;
    }
}
