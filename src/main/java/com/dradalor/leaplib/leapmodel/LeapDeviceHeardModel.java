/*
 * Jackson-mapped record of a heard device, carrying its engraving kit, paired devices, serial
 * number, device type and discovery mechanism. Identity rests on the serial number alone: equals
 * and hashCode ignore every other field. As a result, hash-based collections hold at most one
 * entry per non-null serial, and a later record with the same serial counts as a duplicate even if
 * its other fields differ.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.DiscoveryMechanismEnum;

public class LeapDeviceHeardModel {

    @JsonProperty("EngravingKit")
    private String engravingKit;
    @JsonProperty("PairedDevices")
    private LeapPairedDevicesModel pairedDevices;
    @JsonProperty("SerialNumber")
    private Long serialNumber;
    @JsonProperty("DeviceType")
    private String type;
    @JsonProperty("DiscoveryMechanism")
    private DiscoveryMechanismEnum mDiscoveryMechanism;

    /**
     * Requires a non-null serial on this side, so a record with a null serial is equal to nothing,
     * not even itself. For example, serials 123 and 123 match, while null and null do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LeapDeviceHeardModel) {
            if (serialNumber != null && serialNumber.equals(((LeapDeviceHeardModel) obj).serialNumber)) {
                return true;
            }
        }
        return false;
    }

    public DiscoveryMechanismEnum getDiscoveryMechanism() {
        return mDiscoveryMechanism;
    }

    public String getEngravingKit() {
        return engravingKit;
    }

    public LeapPairedDevicesModel getPairedDevices() {
        return pairedDevices;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0 for a null serial. This stays consistent with equals, because such records never
     * compare equal to anything.
     */
    @Override
    public int hashCode() {
        return serialNumber != null ? serialNumber.hashCode() : 0;
    }

    public void setDiscoveryMechanism(DiscoveryMechanismEnum mDiscoveryMechanism) {
        this.mDiscoveryMechanism = mDiscoveryMechanism;
    }

    public void setEngravingKit(String engravingKit) {
        this.engravingKit = engravingKit;
    }

    public void setPairedDevices(LeapPairedDevicesModel pairedDevices) {
        this.pairedDevices = pairedDevices;
    }

    public void setSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
