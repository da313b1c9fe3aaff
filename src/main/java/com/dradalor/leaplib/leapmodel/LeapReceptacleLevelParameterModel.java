/*
 * Carries a ReceptacleLevel value as a plain string bound by Jackson. Unlike the assignment model,
 * it does no enum conversion, so any value sent is kept.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapReceptacleLevelParameterModel {
    @JsonProperty("ReceptacleLevel")
    private String mReceptacleLevel;

    public String getReceptacleLevel() {
        return mReceptacleLevel;
    }

    public void setReceptacleLevel(String mReceptacleLevel) {
        this.mReceptacleLevel = mReceptacleLevel;
    }
}
