/*
 * Holds the device facts read from one discovered service. Every field is null until its setter is
 * called.
 */
package com.dradalor.networkclient.discoveryhelper;

import com.dradalor.sharedutils.CommonUtils;

public class DiscoveryInfo {

    private String mIpAddress;
    private String mDeviceClass;
    private FirmwareStatusEnum mFirmwareStatus;
    private String mMacAddress;
    private String mFirmwareVersion;
    private ClaimStatus mClaimStatus;

    public ClaimStatus getClaimStatus() {
        return mClaimStatus;
    }

    public String getDeviceClass() {
        return mDeviceClass;
    }

    public FirmwareStatusEnum getFirmwareStatus() {
        return mFirmwareStatus;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setClaimStatus(ClaimStatus claimStatus) {
        mClaimStatus = claimStatus;
    }

    public void setDeviceClass(String deviceClass) {
        mDeviceClass = deviceClass;
    }

    public void setFirmwareStatus(FirmwareStatusEnum status) {
        mFirmwareStatus = status;
    }

    public void setFirmwareVersion(String fwVersion) {
        mFirmwareVersion = fwVersion;
    }

    public void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    /**
     * Stores the output of CommonUtils.formatMacAddress rather than the raw value, so
     * getMacAddress can differ from what was passed in.
     */
    public void setMacAddress(String macAddress) {
        mMacAddress = CommonUtils.formatMacAddress(macAddress);
    }

}
