package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reads a device's friendly name, type and serial number from JSON and has no setters.
 * getMacAddress returns the value stored under "serialnumber"; there is no separate MAC field in
 * this class.
 */
public class DeviceMetadataModel {
    @JsonProperty("friendly_name")
    private String mFriendlyName;

    @JsonProperty("device_type")
    private String mDeviceType;

    @JsonProperty("serialnumber")
    private String mSerialNumber;

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public String getMacAddress() {
        return mSerialNumber;
    }
}
