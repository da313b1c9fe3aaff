/*
 * Category description used by LeapAreaModel's category field. It holds a type, a subtype and a
 * flag for whether the category is a light, each mapped from JSON.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapCategoryModel {

    /**
     * Boxed Boolean, so a missing "IsLight" stays null; the accessor is named getIsLight, not
     * isLight.
     */
    @JsonProperty("IsLight")
    private Boolean mIsLight;
    /**
     * Subtype and type are kept as plain strings with no enum check, so any value in the JSON is
     * accepted.
     */
    @JsonProperty("SubType")
    private String mSubType;
    @JsonProperty("Type")
    private String mType;

    public LeapCategoryModel() {
    }

    public Boolean getIsLight() {
        return mIsLight;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getType() {
        return mType;
    }

    public void setIsLight(Boolean isLight) {
        mIsLight = isLight;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public void setType(String type) {
        mType = type;
    }

}
