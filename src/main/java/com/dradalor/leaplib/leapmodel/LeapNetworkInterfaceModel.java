/*
 * Describes one network interface as Jackson reads it from JSON: adapter and interface type,
 * addresses, up to three DNS servers and a nested IPv4 properties block. Every address, including
 * IP, gateway, subnet mask and MAC, is stored as the raw string from the message. None of them is
 * parsed or checked here, so a bad format only shows up where a caller interprets the value.
 * Getters and setters only read and replace fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapNetworkInterfaceModel {
    @JsonProperty("AdapterType")
    private String mAdapterType;

    /**
     * The three DNS entries are separate keys rather than a list. A missing DNS2 or DNS3 leaves
     * only that field null, and the other entries keep their values.
     */
    @JsonProperty("DNS1")
    private String mDNS1;

    @JsonProperty("DNS2")
    private String mDNS2;

    @JsonProperty("DNS3")
    private String mDNS3;

    @JsonProperty("Gateway")
    private String mGateway;

    @JsonProperty("href")
    private String mHref;

    /**
     * The flat IP, gateway and subnet fields sit alongside the nested IPv4Properties block. This
     * class does not reconcile the two, and either may be null depending on what the message
     * contained.
     */
    @JsonProperty("IP")
    private String mIP;

    @JsonProperty("IPv4Properties")
    private LeapIPv4PropertiesModel mIPv4Properties;

    @JsonProperty("MACAddress")
    private String mMACAddress;

    @JsonProperty("SubnetMask")
    private String mSubnetMask;

    /**
     * Type and AdapterType are distinct keys held in separate fields; neither is derived from the
     * other.
     */
    @JsonProperty("Type")
    private String mType;

    public String getAdapterType() {
        return mAdapterType;
    }

    public String getDNS1() {
        return mDNS1;
    }

    public String getDNS2() {
        return mDNS2;
    }

    public String getDNS3() {
        return mDNS3;
    }

    public String getGateway() {
        return mGateway;
    }

    public String getHref() {
        return mHref;
    }

    public String getIP() {
        return mIP;
    }

    public LeapIPv4PropertiesModel getIPv4Properties() {
        return mIPv4Properties;
    }

    public String getMACAddress() {
        return mMACAddress;
    }

    public String getSubnetMask() {
        return mSubnetMask;
    }

    public String getType() {
        return mType;
    }

    public void setAdapterType(String mAdapterType) {
        this.mAdapterType = mAdapterType;
    }

    public void setDNS1(String mDNS1) {
        this.mDNS1 = mDNS1;
    }

    public void setDNS2(String mDNS2) {
        this.mDNS2 = mDNS2;
    }

    public void setDNS3(String mDNS3) {
        this.mDNS3 = mDNS3;
    }

    public void setGateway(String mGateway) {
        this.mGateway = mGateway;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setIP(String mIP) {
        this.mIP = mIP;
    }

    public void setIPv4Properties(LeapIPv4PropertiesModel mIPv4Properties) {
        this.mIPv4Properties = mIPv4Properties;
    }

    public void setMACAddress(String mMACAddress) {
        this.mMACAddress = mMACAddress;
    }

    public void setSubnetMask(String mSubnetMask) {
        this.mSubnetMask = mSubnetMask;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
