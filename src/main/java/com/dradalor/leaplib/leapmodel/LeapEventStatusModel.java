/*
 * Links a timeclock event by href to its enable state, both read and written by Jackson with no
 * checks here.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapEventStatusModel {
    /**
     * EnableState stays the raw JSON string, and no enum limits its values.
     */
    @JsonProperty("EnableState")
    private String mEnableState;
    @JsonProperty("TimeclockEvent")
    private LeapHrefModel mTimeclockEvent;

    public String getEnableState() {
        return mEnableState;
    }

    public LeapHrefModel getTimeclockEvent() {
        return mTimeclockEvent;
    }

    public void setEnableState(String enableState) {
        mEnableState = enableState;
    }

    public void setTimeclockEvent(LeapHrefModel timeclockEvent) {
        mTimeclockEvent = timeclockEvent;
    }
}
