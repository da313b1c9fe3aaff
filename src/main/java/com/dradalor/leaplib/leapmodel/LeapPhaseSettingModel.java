/*
 * Holds a phase setting resource as its href and a Direction string, both bound by Jackson to
 * those keys; the direction is not checked against any set of values.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapPhaseSettingModel {
    @JsonProperty("Direction")
    private String mDirection;

    @JsonProperty("href")
    private String mHref;

    public String getDirection() {
        return mDirection;
    }

    public String getHref() {
        return mHref;
    }

    public void setDirection(String mDirection) {
        this.mDirection = mDirection;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }
}
