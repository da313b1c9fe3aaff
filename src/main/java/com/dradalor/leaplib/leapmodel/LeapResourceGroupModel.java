/*
 * Holds a resource group as its href and a Zones list of resource models, bound by Jackson to
 * those keys. The list is stored and returned as the same reference, and a missing Zones key
 * leaves it null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapResourceGroupModel {
    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Zones")
    private List<LeapResourceModel> mZones;

    public String getHref() {
        return mHref;
    }

    public List<LeapResourceModel> getZones() {
        return mZones;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setZones(List<LeapResourceModel> mZones) {
        this.mZones = mZones;
    }
}
