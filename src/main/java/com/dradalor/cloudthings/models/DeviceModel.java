/*
 * Describes one device in authorization traffic, appearing in the device lists of both
 * AuthorizationRequestModel and AuthorizationResponseModel. It holds the device ID, MAC address,
 * thing name, three certificate records and two broker lists, one of available and one of
 * provisioned brokers. Each field has a plain getter and setter, and Jackson leaves absent keys
 * null. Either broker list may therefore be null.
 */
package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DeviceModel {
    @JsonProperty("available_brokers")
    private List<BrokerModel> mAvailableBrokers;

    @JsonProperty("device_id")
    private String mDeviceId;

    @JsonProperty("local_access_cert")
    private CertificateModel mLocalAccessCert;

    @JsonProperty("mac_address")
    private String mMacAddress;

    /**
     * Kept apart from mAvailableBrokers. Both hold BrokerModel entries, and nothing in this class
     * links the two lists or removes duplicates between them.
     */
    @JsonProperty("provisioned_brokers")
    private List<BrokerModel> mProvisionedBrokers;

    /**
     * Like local_access_cert, "roobk" and "cloud_sub" hold whole CertificateModel records with all
     * their PEM parts, not single PEMs.
     */
    @JsonProperty("roobk")
    private CertificateModel mRoobk;

    @JsonProperty("cloud_sub")
    private CertificateModel mCloudSub;

    @JsonProperty("thing_name")
    private String mThingName;

    public List<BrokerModel> getAvailableBrokers() {
        return mAvailableBrokers;
    }

    public CertificateModel getCloudSub() {
        return mCloudSub;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public CertificateModel getLocalAccessCert() {
        return mLocalAccessCert;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public List<BrokerModel> getProvisionedBrokers() {
        return mProvisionedBrokers;
    }

    public CertificateModel getRoobk() {
        return mRoobk;
    }

    public String getThingName() {
        return mThingName;
    }

    public void setAvailableBrokers(List<BrokerModel> availableBrokers) {
        mAvailableBrokers = availableBrokers;
    }

    public void setCloudSub(CertificateModel cloudSub) {
        mCloudSub = cloudSub;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setLocalAccessCert(CertificateModel localAccessCert) {
        mLocalAccessCert = localAccessCert;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public void setProvisionedBrokers(List<BrokerModel> provisionedBrokers) {
        mProvisionedBrokers = provisionedBrokers;
    }

    public void setRoobk(CertificateModel roobk) {
        mRoobk = roobk;
    }

    public void setThingName(String thingName) {
        mThingName = thingName;
    }
}
