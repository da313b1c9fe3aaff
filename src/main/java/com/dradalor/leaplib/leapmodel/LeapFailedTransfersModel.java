package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How many configuration transfers to a device failed; null when the key is absent.
 */
public class LeapFailedTransfersModel {

    @JsonProperty("Count")
    private Integer mCount;

    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        mCount = count;
    }
}
