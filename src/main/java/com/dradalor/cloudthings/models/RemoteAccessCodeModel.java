package com.dradalor.cloudthings.models;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model object for remote access code
 */
public class RemoteAccessCodeModel {
    /**
     * Null until set or read from JSON, hence the nullable getter.
     */
    @JsonProperty("remote_access_code")
    private String mCode = null;

    /**
     * These are primitive fields. A missing "expires_in" reads as 0 and a missing "claimed" as
     * false, so absence cannot be told apart from those values.
     */
    @JsonProperty("expires_in")
    private int mExpiresIn;

    @JsonProperty("claimed")
    private boolean mClaimed;

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for code
     *
     * @return code
     */
    @Nullable
    public String getCode() {
        return mCode;
    }

    /**
     * Getter for expires in
     *
     * @return expires in
     */
    public int getExpiresIn() {
        return mExpiresIn;
    }

    /**
     * Getter for claimed
     *
     * @return claimed
     */
    public boolean isClaimed() {
        return mClaimed;
    }

    // Setters
    //******************************************************************************************************************

    /**
     * Setter for claimed
     *
     * @param claimed claimed
     */
    public void setClaimed(boolean claimed) {
        mClaimed = claimed;
    }

    /**
     * Setter for code
     *
     * @param code code
     */
    public void setCode(String code) {
        mCode = code;
    }

    /**
     * Setter for expires in
     *
     * @param expiresIn expires in
     */
    public void setExpiresIn(int expiresIn) {
        mExpiresIn = expiresIn;
    }
}
