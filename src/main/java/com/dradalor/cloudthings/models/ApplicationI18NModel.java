package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds an application's localized short name and description read from JSON. Both getters return
 * an empty string in place of null, so callers such as RemoteIntegrationAdapter.getDescription can
 * use the result directly. The constructor is package-private, so outside this package instances
 * come from Jackson.
 */
public class ApplicationI18NModel {
    @JsonProperty("short_name")
    private String mShortName;

    @JsonProperty("description")
    private String mDescription;

    ApplicationI18NModel() {

    }

    public String getDescription() {
        return mDescription != null ? mDescription : "";
    }

    public String getShortName() {
        return mShortName != null ? mShortName : "";
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setShortName(String shortName) {
        mShortName = shortName;
    }
}
