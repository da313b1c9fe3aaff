/*
 * Holds one link node record that Jackson reads from or writes to JSON, with each field bound to
 * the key named in its annotation. Related resources are kept as nested models: href models for
 * the associated and Bleap links, a device model for the parent, and separate blocks for the
 * Pegasus and RF properties. Getters and setters only read and replace fields, with no checks, so
 * any key absent from the input leaves its field null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapLinkNodeModel {
    @JsonProperty("AssociatedLink")
    private LeapHrefModel mAssociatedLink;

    @JsonProperty("BleapLink")
    private LeapHrefModel mBleapLink;

    @JsonProperty("href")
    private String mHref;

    /**
     * On reading, either LinkType or BleapLinkNodeType fills this field, because Jackson accepts
     * an alias only when deserializing. On writing, the key is always LinkType.
     */
    @JsonAlias("BleapLinkNodeType")
    @JsonProperty("LinkType")
    private String mLinkNodeType;

    @JsonProperty("Parent")
    private LeapDeviceModel mParent;

    @JsonProperty("PegasusProperties")
    private LeapPegasusPropertiesModel mPegasusProperties;

    @JsonProperty("RFProperties")
    private LeapRFPropertiesModel mRFProperties;

    public LeapHrefModel getAssociatedLink() {
        return mAssociatedLink;
    }

    public LeapHrefModel getBleapLink() {
        return mBleapLink;
    }

    public String getHref() {
        return mHref;
    }

    public String getLinkNodeType() {
        return mLinkNodeType;
    }

    public LeapDeviceModel getParent() {
        return mParent;
    }

    public LeapPegasusPropertiesModel getPegasusProperties() {
        return mPegasusProperties;
    }

    public LeapRFPropertiesModel getRFProperties() {
        return mRFProperties;
    }

    public void setAssociatedLink(LeapHrefModel mAssociatedLink) {
        this.mAssociatedLink = mAssociatedLink;
    }

    public void setBleapLink(LeapHrefModel mBleapLink) {
        this.mBleapLink = mBleapLink;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setLinkNodeType(String mLinkNodeType) {
        this.mLinkNodeType = mLinkNodeType;
    }

    public void setParent(LeapDeviceModel mParent) {
        this.mParent = mParent;
    }

    public void setPegasusProperties(LeapPegasusPropertiesModel mPegasusProperties) {
        this.mPegasusProperties = mPegasusProperties;
    }

    public void setRFProperties(LeapRFPropertiesModel mRFProperties) {
        this.mRFProperties = mRFProperties;
    }
}
