/*
 * Describes the project as Jackson reads it: href, name, product type and version, system mode,
 * daylight-saving information and a last-modified timestamp. The product version and system mode
 * are kept as raw strings, and the timestamp as its own nested model; none of them is parsed or
 * compared here. Getters and setters only read and replace fields, and any key missing from the
 * input leaves its field null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapProjectModel {

    /**
     * The JSON key is DaylightSavingInfo with a lower-case l, which differs from the Java field
     * name; only the annotation links the two.
     */
    @JsonProperty("DaylightSavingInfo")
    private LeapDayLightSavingInfoModel mDayLightSavingInfo;

    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Name")
    private String mName;

    @JsonProperty("ProductType")
    private String mProductType;

    @JsonProperty("ProductVersion")
    private String productVersion;

    @JsonProperty("SystemMode")
    private String systemMode;

    @JsonProperty("ProjectModifiedTimestamp")
    private LeapTimestampModel projectModifiedTimestamp;

    public LeapDayLightSavingInfoModel getDayLightSavingInfo() {
        return mDayLightSavingInfo;
    }

    public String getHref() {
        return mHref;
    }

    public String getName() {
        return mName;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public LeapTimestampModel getProjectModifiedTimestamp() {
        return projectModifiedTimestamp;
    }

    public String getSystemMode() {
        return systemMode;
    }

    public void setDayLightSavingInfo(LeapDayLightSavingInfoModel mDayLightSavingInfo) {
        this.mDayLightSavingInfo = mDayLightSavingInfo;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setProductType(String mProductType) {
        this.mProductType = mProductType;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setProjectModifiedTimestamp(LeapTimestampModel projectModifiedTimestamp) {
        this.projectModifiedTimestamp = projectModifiedTimestamp;
    }

    public void setSystemMode(String systemMode) {
        this.systemMode = systemMode;
    }
}
