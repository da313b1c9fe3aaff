/*
 * Jackson-mapped contact record with an href string, a nested display name, an organization and a
 * role string, each bound to its JSON key by @JsonProperty. Accessors only pass references
 * through; nothing is validated or defaulted, so any key absent from the JSON leaves its field
 * null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapContactModel {

    @JsonProperty("href")
    private String mHref;
    @JsonProperty("Name")
    private LeapContactNameModel mName;
    @JsonProperty("Organization")
    private LeapOrganizationModel mOrganization;
    @JsonProperty("Role")
    private String mRole;

    public String getHref() {
        return mHref;
    }

    public LeapContactNameModel getName() {
        return mName;
    }

    public LeapOrganizationModel getOrganization() {
        return mOrganization;
    }

    public String getRole() {
        return mRole;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setName(LeapContactNameModel contactNameModel) {
        this.mName = contactNameModel;
    }

    public void setOrganization(LeapOrganizationModel leapOrganizationModel) {
        this.mOrganization = leapOrganizationModel;
    }

    public void setRole(String mRole) {
        this.mRole = mRole;
    }
}
