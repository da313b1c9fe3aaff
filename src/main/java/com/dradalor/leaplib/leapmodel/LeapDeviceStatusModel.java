/*
 * Carries one device's status as Jackson reads and writes it in JSON: the device reference, its
 * availability, battery status, heard and failed-transfer records, and its own href. Each getter
 * and setter reads or writes one field, with no shared state, validation or required call order.
 */
package com.dradalor.leaplib.leapmodel;

import androidx.annotation.VisibleForTesting;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.DeviceAvailabilityEnum;

public class LeapDeviceStatusModel {
    /**
     * Has a getter but no setter, so apart from deserialization, where Jackson writes the
     * annotated private field directly, nothing here can change this value.
     */
    @JsonProperty("BatteryStatus")
    private LeapBatteryStatusModel batteryStatusEnum;
    @JsonProperty("Device")
    private LeapDeviceModel deviceModel;
    @JsonProperty("Availability")
    private DeviceAvailabilityEnum deviceAvailabilityEnum;
    @JsonProperty("DeviceHeard")
    private LeapDeviceHeardModel deviceHeardModel;
    @JsonProperty("FailedTransfers")
    private LeapFailedTransfersModel failedTransfersModel;
    @JsonProperty("href")
    private String href;

    public LeapBatteryStatusModel getBatteryStatusEnum() {
        return batteryStatusEnum;
    }

    public LeapDeviceModel getDevice() {
        return deviceModel;
    }

    public DeviceAvailabilityEnum getDeviceAvailabilityEnum() {
        return deviceAvailabilityEnum;
    }

    public LeapDeviceHeardModel getDeviceHeard() {
        return deviceHeardModel;
    }

    public LeapFailedTransfersModel getFailedTransfers() {
        return failedTransfersModel;
    }

    public String getHref() {
        return href;
    }

    public void setDevice(LeapDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Android lint warns when production code calls this setter, while tests can use it to set
     * availability without any JSON.
     */
    @VisibleForTesting
    public void setDeviceAvailabilityEnum(DeviceAvailabilityEnum deviceAvailabilityEnum) {
        this.deviceAvailabilityEnum = deviceAvailabilityEnum;
    }

    public void setDeviceHeard(LeapDeviceHeardModel deviceHeardModel) {
        this.deviceHeardModel = deviceHeardModel;
    }

    public void setFailedTransfers(LeapFailedTransfersModel failedTransfersModel) {
        this.failedTransfersModel = failedTransfersModel;
    }

    public void setHref(String href) {
        this.href = href;
    }

}
