/*
 * Jackson-mapped control station made of an area reference, a list of ganged devices, an href, a
 * name and a sort position, each bound to a JSON key by @JsonProperty. Accessors pass values and
 * list references through unchanged, without copying.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapControlStationModel {


    @JsonProperty("AssociatedArea")
    private LeapHrefModel mAssociatedArea;
    @JsonProperty("AssociatedGangedDevices")
    private List<GangedDeviceModel> mAssociatedGangedDevices;
    @JsonProperty("href")
    private String mHref;
    @JsonProperty("Name")
    private String mName;
    /**
     * Primitive int, so a missing SortOrder reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    @JsonProperty("SortOrder")
    private int mSortOrder;

    public LeapHrefModel getAssociatedArea() {
        return mAssociatedArea;
    }

    /**
     * Returns the stored list itself, which is null when AssociatedGangedDevices was absent from
     * the JSON.
     */
    public List<GangedDeviceModel> getAssociatedGangedDevices() {
        return mAssociatedGangedDevices;
    }

    public String getHref() {
        return mHref;
    }

    public String getName() {
        return mName;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public void setAssociatedArea(LeapHrefModel leapHrefModel) {
        this.mAssociatedArea = leapHrefModel;
    }

    public void setAssociatedGangedDevices(List<GangedDeviceModel> associatedGangedDevices) {
        this.mAssociatedGangedDevices = associatedGangedDevices;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSortOrder(int sortOrder) {
        this.mSortOrder = sortOrder;
    }
}
