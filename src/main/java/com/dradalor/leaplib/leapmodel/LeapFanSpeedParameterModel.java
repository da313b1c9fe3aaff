package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parameters of a GoToFanSpeed command: the speed as its LEAP name.
 */
public class LeapFanSpeedParameterModel {

    @JsonProperty("FanSpeed")
    private String mFanSpeed;

    public String getFanSpeed() {
        return mFanSpeed;
    }

    public void setFanSpeed(String fanSpeed) {
        mFanSpeed = fanSpeed;
    }
}
