package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Root object for remote access code integrations
 */
public class RootRemoteAccessCodeIntegrationsModel {
    /**
     * Same element type as RootIntegrationsModel, but read from the "remote_access_codes" key.
     * Defaults to an immutable empty list when that key is absent.
     */
    @JsonProperty("remote_access_codes")
    private List<RemoteApplicationsForDeviceModel> mIntegrations = Collections.emptyList();

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for integrations
     *
     * @return integrations
     */
    public List<RemoteApplicationsForDeviceModel> getIntegrations() {
        return mIntegrations;
    }

    // Setters
    //******************************************************************************************************************

    /**
     * Setter for integrations
     *
     * @param integrations integrations
     */
    public void setIntegrations(List<RemoteApplicationsForDeviceModel> integrations) {
        mIntegrations = integrations;
    }
}
