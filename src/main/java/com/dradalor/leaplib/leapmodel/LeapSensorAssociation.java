/*
 * Links an href to an occupancy sensor's LeapHrefModel; href has no setter, so only Jackson,
 * writing the annotated field, fills it.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapSensorAssociation {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("OccupancySensor")
    private LeapHrefModel mSensor;

    public String getHref() {
        return mHref;
    }

    public LeapHrefModel getSensor() {
        return mSensor;
    }

    public void setSensor(LeapHrefModel sensor) {
        mSensor = sensor;
    }
}
