/*
 * Describes one device for JSON exchange: serial numbers, type, model and country as strings, plus
 * a system type restricted to SystemTypeEnum. The nested enum controls how that field is written
 * and read through toString and fromValue.
 */
package com.dradalor.cloudthings.dataApi.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

public class DeviceDescription {

    @JsonProperty(value = "DeviceSerialNumber")
    private String deviceSerialNumber = null;

    @JsonProperty(value = "DeviceType")
    private String deviceType = null;

    @JsonProperty(value = "ModelNumber")
    private String modelNumber = null;

    /**
     * Serialized as the enum's value text, so CASETAPRO is written as "CASETAPRO".
     */
    @JsonProperty(value = "SystemType")
    private SystemTypeEnum systemType = null;

    @JsonProperty(value = "BridgeSerialNumber")
    private String bridgeSerialNumber = null;

    @JsonProperty(value = "Country")
    private String country = null;

    public enum SystemTypeEnum {
        CASETA("CASETA"),

        CASETAPRO("CASETAPRO"),

        RA2SELECT("RA2SELECT"),

        CONNECT("CONNECT");

        /**
         * This is the text used in JSON, and each constant passes a string equal to its own name.
         */
        private String value;

        SystemTypeEnum(String value) {
            this.value = value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Matching is exact and case-sensitive: "CONNECT" gives CONNECT, while "connect" or an
         * unknown name falls through the loop and returns null instead of throwing.
         */
        @JsonCreator
        public static SystemTypeEnum fromValue(String text) {
            for (SystemTypeEnum b : SystemTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    public String getBridgeSerialNumber() {
        return bridgeSerialNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public SystemTypeEnum getSystemType() {
        return systemType;
    }

    public void setBridgeSerialNumber(String bridgeSerialNumber) {
        this.bridgeSerialNumber = bridgeSerialNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setSystemType(SystemTypeEnum systemType) {
        this.systemType = systemType;
    }
}
