/*
 * Plain holder of three application strings with getters and setters, each null until set. The
 * @JsonProperty annotations give Jackson capitalized keys, so applicationVersion is written as
 * "ApplicationVersion" and platform as "Platform".
 */
package com.dradalor.cloudthings.dataApi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationInfo {

    @JsonProperty(value = "ApplicationType")
    private String applicationType = null;

    @JsonProperty(value = "Platform")
    private String platform = null;

    @JsonProperty(value = "ApplicationVersion")
    private String applicationVersion = null;

    public String getApplicationType() {
        return applicationType;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
