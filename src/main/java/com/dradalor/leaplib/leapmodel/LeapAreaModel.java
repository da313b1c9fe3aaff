/*
 * Describes one area as read from JSON. Related objects, namely the parent, the associated control
 * stations and the occupancy groups, are held only as LeapHrefModel references, so reaching their
 * data needs a further lookup by href. Every field is a boxed or reference type, so any key
 * missing from the JSON leaves its field null rather than a default such as false or 0. The public
 * no-argument constructor lets Jackson create the object before it fills the fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapAreaModel {

    @JsonProperty("AssociatedControlStations")
    private List<LeapHrefModel> mAssociatedControlStations;
    /**
     * The field and its accessors drop the "Associated" prefix that the JSON key uses, so
     * getOccupancyGroups reads the "AssociatedOccupancyGroups" list.
     */
    @JsonProperty("AssociatedOccupancyGroups")
    private List<LeapHrefModel> mOccupancyGroups;
    @JsonProperty("Category")
    private LeapCategoryModel mCategory;
    /**
     * Exposed as getLeaf and setLeaf. As a Boolean it may be null, so callers that unbox it to
     * boolean need a null check first.
     */
    @JsonProperty("IsLeaf")
    private Boolean isLeaf;
    @JsonProperty("href")
    private String mHref;
    @JsonProperty("Name")
    private String mName;
    @JsonProperty("Parent")
    private LeapHrefModel mParent;
    /**
     * Held as Long so that a missing "SortOrder" stays null rather than 0; callers that sort by it
     * must decide where null entries go.
     */
    @JsonProperty("SortOrder")
    private Long sortOrder;

    public LeapAreaModel() {
    }

    public List<LeapHrefModel> getAssociatedControlStations() {
        return mAssociatedControlStations;
    }

    public LeapCategoryModel getCategory() {
        return mCategory;
    }

    public String getHref() {
        return mHref;
    }

    public Boolean getLeaf() {
        return isLeaf;
    }

    public String getName() {
        return mName;
    }

    public List<LeapHrefModel> getOccupancyGroups() {
        return mOccupancyGroups;
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setAssociatedControlStations(List<LeapHrefModel> associatedControlStations) {
        mAssociatedControlStations = associatedControlStations;
    }

    public void setCategory(LeapCategoryModel category) {
        mCategory = category;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setLeaf(Boolean leaf) {
        isLeaf = leaf;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOccupancyGroups(List<LeapHrefModel> occupancyGroups) {
        mOccupancyGroups = occupancyGroups;
    }

    public void setParent(LeapHrefModel parent) {
        mParent = parent;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

}
