/*
 * Wraps a single Timestamp model under the JSON key Timestamp, with a plain getter and setter.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapIssuedModel {
    @JsonProperty("Timestamp")
    private LeapTimestampModel mTimestamp;

    public LeapTimestampModel getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(LeapTimestampModel timestamp) {
        mTimestamp = timestamp;
    }

}
