package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Model object for remote applications for device
 */
public class RemoteApplicationsForDeviceModel {
    /**
     * A missing MAC address reads as an empty string and missing applications as an immutable
     * empty list. Neither getter returns null unless a setter stored null.
     */
    @JsonProperty("mac_address")
    private String mMacAddress = "";

    @JsonProperty("applications")
    private List<RemoteApplicationModel> mApplications = Collections.emptyList();

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for applications
     *
     * @return list of application
     */
    public List<RemoteApplicationModel> getApplications() {
        return mApplications;
    }

    /**
     * Getter for MAC address
     *
     * @return MAC address
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    // Setters
    //******************************************************************************************************************

    /**
     * Setter for applications
     *
     * @param applications list of applications
     */
    public void setApplications(List<RemoteApplicationModel> applications) {
        // Stores the caller's list reference without copying it.
        mApplications = applications;
    }

    /**
     * Setter for MAC address
     *
     * @param macAddress MAC address
     */
    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }
}
