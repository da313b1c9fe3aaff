package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

/**
 * Model object for root integration object
 */
public class RootIntegrationsModel {
    /**
     * Defaults to an immutable empty list, so a payload without "integrations" yields no entries
     * rather than null.
     */
    @JsonProperty("integrations")
    private List<RemoteApplicationsForDeviceModel> mIntegrations = Collections.emptyList();

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for list of integration
     *
     * @return integrations
     */
    public List<RemoteApplicationsForDeviceModel> getIntegrations() {
        return mIntegrations;
    }

    /**
     * Setter for integrations
     *
     * @param integrations integrations
     */
    public void setIntegrations(List<RemoteApplicationsForDeviceModel> integrations) {
        // Replaces the list reference. A null is stored as given.
        mIntegrations = integrations;
    }
}
