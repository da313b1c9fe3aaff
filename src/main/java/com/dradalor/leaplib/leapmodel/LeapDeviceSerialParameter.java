package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Names the device a command acts on by its serial number.
 */
public class LeapDeviceSerialParameter {

    @JsonProperty("SerialNumber")
    private Long mSerialNumber;

    public Long getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(Long serialNumber) {
        mSerialNumber = serialNumber;
    }
}
