/*
 * Holder for the three sections of the event body that the data API communicator POSTs, under the
 * keys "InstallerInfo", "DeviceInfo" and "ApplicationInfo", each null until set.
 */
package com.dradalor.cloudthings.dataApi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceAddedEvent {

    /**
     * All three fields are typed as Object, so the compiler accepts any value; what reaches the
     * JSON depends on how the serializer handles the object stored here.
     */
    @JsonProperty(value = "InstallerInfo")
    private Object installerInfo = null;

    @JsonProperty(value = "DeviceInfo")
    private Object deviceInfo = null;

    @JsonProperty(value = "ApplicationInfo")
    private Object applicationInfo = null;

    public Object getApplicationInfo() {
        return applicationInfo;
    }

    public Object getDeviceInfo() {
        return deviceInfo;
    }

    public Object getInstallerInfo() {
        return installerInfo;
    }

    public void setApplicationInfo(Object applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setDeviceInfo(Object deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setInstallerInfo(Object installerInfo) {
        this.installerInfo = installerInfo;
    }
}
