package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keeps SwitchedLevel as a raw string, so any value passes here without a check against
 * SwitchedZoneLevel.
 */
public class LeapSwitchedLevelParameterModel {

    /**
     * Type: String
     * Description: Where the zone should be set to
     */
    @JsonProperty("SwitchedLevel")
    private String mSwitchedLevel;

    public String getSwitchedLevel() {
        return mSwitchedLevel;
    }

    public void setSwitchedLevel(String switchedLevel) {
        mSwitchedLevel = switchedLevel;
    }
}
