package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many devices are paired to a heard device.
 */
public class LeapPairedDevicesModel {

    @JsonProperty("Count")
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
