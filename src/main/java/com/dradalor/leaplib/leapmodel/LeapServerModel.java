/*
 * Plain Jackson model of a server resource: each annotated private field maps one JSON key, and
 * each getter and setter pair only reads or replaces that field, with no checks, defaults or
 * copying. Keys absent from the JSON leave their field null, including the nested LEAP and LIP
 * property models and the network interface list.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapServerModel {
    /**
     * Type: String
     * Description: The enabled state of this resource.
     */
    @JsonProperty("EnableState")
    private String mEnableState;

    /**
     * Type: String
     * Description: The target server
     */
    @JsonProperty("href")
    private String mHref;

    /**
     * Type: LeapPropertiesModel
     * Description: The LEAP properties.
     */
    @JsonProperty("LEAPProperties")
    private LeapPropertiesModel mLeapProperties;

    /**
     * Type: LipPropertiesModel
     * Description: The LIP properties.
     */
    @JsonProperty("LIPProperties")
    private LipPropertiesModel mLipProperties;

    /**
     * Type: String
     * Description: The MAC Address
     */
    @JsonProperty("MACAddress")
    private String mMACAddress;

    /**
     * Type: List<LeapHrefModel>
     * Description: The Network Interfaces
     */
    @JsonProperty("NetworkInterfaces")
    private List<LeapHrefModel> mNetworkInterfaces;

    /**
     * Type: String
     * Description: The type
     */
    @JsonProperty("Type")
    private String mType;

    public String getEnableState() {
        return mEnableState;
    }

    public String getHref() {
        return mHref;
    }

    /**
     * Null when the JSON carried no "LEAPProperties" object, so callers check before reading
     * nested values.
     */
    public LeapPropertiesModel getLeapProperties() {
        return mLeapProperties;
    }

    public LipPropertiesModel getLipProperties() {
        return mLipProperties;
    }

    public String getMACAddress() {
        return mMACAddress;
    }

    /**
     * Returns the held list itself, so changes the caller makes through it show in this model and
     * in anyone else holding it.
     */
    public List<LeapHrefModel> getNetworkInterfaces() {
        return mNetworkInterfaces;
    }

    public String getType() {
        return mType;
    }

    public void setEnableState(String enableState) {
        mEnableState = enableState;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setLeapProperties(LeapPropertiesModel leapProperties) {
        mLeapProperties = leapProperties;
    }

    public void setLipProperties(LipPropertiesModel lipProperties) {
        mLipProperties = lipProperties;
    }

    public void setMACAddress(String macAddress) {
        mMACAddress = macAddress;
    }

    /**
     * Stores the given list reference as is; later changes to that list by the caller change this
     * model, and passing null clears it.
     */
    public void setNetworkInterfaces(List<LeapHrefModel> networkInterfaces) {
        mNetworkInterfaces = networkInterfaces;
    }

    public void setType(String type) {
        mType = type;
    }
}
