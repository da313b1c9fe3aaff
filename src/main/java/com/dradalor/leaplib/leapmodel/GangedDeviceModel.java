/*
 * Pairs a device with its gang position for Jackson, bound to the JSON keys "Device" and
 * "GangPosition". The empty public constructor lets Jackson create the object before filling its
 * fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GangedDeviceModel {

    @JsonProperty("Device")
    private LeapDeviceModel mAssociatedDevice;
    /**
     * Held as Integer rather than int, so a position missing from the JSON stays null instead of
     * becoming 0.
     */
    @JsonProperty("GangPosition")
    private Integer mGangPosition;

    public GangedDeviceModel() {
    }

    public LeapDeviceModel getAssociatedDevice() {
        return mAssociatedDevice;
    }

    public Integer getGangPosition() {
        return mGangPosition;
    }

    public void setAssociatedDevice(LeapDeviceModel associatedDevice) {
        mAssociatedDevice = associatedDevice;
    }

    public void setGangPosition(Integer gangPosition) {
        mGangPosition = gangPosition;
    }

}
