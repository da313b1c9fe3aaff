package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Carries the result of an authorization: the client app identifier and the devices returned for
 * it. It is filled by Jackson through the no-argument constructor or built directly with the
 * two-argument one. There are no setters, so the values stay as built.
 */
public class AuthorizationResponseModel {
    @JsonProperty("devices")
    private List<DeviceModel> mDevices;

    @JsonProperty("client_app_identifier")
    private String mClientAppId;

    public AuthorizationResponseModel() {

    }

    public AuthorizationResponseModel(String clientAppId, List<DeviceModel> deviceModels) {

        mClientAppId = clientAppId;
        mDevices = deviceModels;
    }

    public String getClientAppId() {
        return mClientAppId;
    }

    public List<DeviceModel> getDevices() {
        return mDevices;
    }
}
