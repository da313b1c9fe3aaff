/*
 * Carries an IPv4 setup as plain strings mapped by Jackson: an address type, IP, gateway, subnet
 * mask and three DNS servers. No accessor parses or checks address format, so any string, whether
 * null or empty, is stored as given.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapIPv4PropertiesModel {
    /**
     * Type is free text, and no enum limits it to known address modes.
     */
    @JsonProperty("Type")
    private String mType;
    @JsonProperty("IP")
    private String mIP;
    @JsonProperty("Gateway")
    private String mGateway;
    @JsonProperty("SubnetMask")
    private String mSubnetMask;
    /**
     * Three fixed DNS slots are used instead of a list, so a fourth server has nowhere to go and
     * unused slots stay null.
     */
    @JsonProperty("DNS1")
    private String mDNS1;
    @JsonProperty("DNS2")
    private String mDNS2;
    @JsonProperty("DNS3")
    private String mDNS3;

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

    public String getIP() {
        return mIP;
    }

    public String getSubnetMask() {
        return mSubnetMask;
    }

    public String getType() {
        return mType;
    }

    public void setDNS1(String DNS1) {
        mDNS1 = DNS1;
    }

    public void setDNS2(String DNS2) {
        mDNS2 = DNS2;
    }

    public void setDNS3(String DNS3) {
        mDNS3 = DNS3;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public void setIP(String IP) {
        mIP = IP;
    }

    public void setSubnetMask(String subnetMask) {
        mSubnetMask = subnetMask;
    }

    public void setType(String type) {
        mType = type;
    }
}
