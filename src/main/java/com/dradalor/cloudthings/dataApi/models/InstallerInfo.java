/*
 * Plain holder of four installer contact strings, each null until set. @JsonProperty gives them
 * capitalized keys such as "InstallerName" and "EmailAddress".
 */
package com.dradalor.cloudthings.dataApi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InstallerInfo {

    @JsonProperty(value = "Company")
    private String company = null;

    @JsonProperty(value = "PhoneNumber")
    private String phoneNumber = null;

    @JsonProperty(value = "EmailAddress")
    private String emailAddress = null;

    @JsonProperty(value = "InstallerName")
    private String installerName = null;

    /**
     * The getters and setters don't check or transform anything, and each setter stores exactly
     * what it is passed, null included.
     */
    public String getCompany() {
        return company;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getInstallerName() {
        return installerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
