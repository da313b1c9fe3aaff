/*
 * Holds a level and a tilt as boxed Integers, so either can be null when absent from the JSON, and
 * nothing checks their range.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapLevelAndTiltParameterModel {

    @JsonProperty("Level")
    private Integer mLevel;

    @JsonProperty("Tilt")
    private Integer mTilt;

    public Integer getLevel() {
        return mLevel;
    }

    public Integer getTilt() {
        return mTilt;
    }

    public void setLevel(Integer level) {
        mLevel = level;
    }

    public void setTilt(Integer tilt) {
        mTilt = tilt;
    }

}
