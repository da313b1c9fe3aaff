/*
 * Holds one virtual button as read from or written to JSON: Jackson maps each capitalized key,
 * such as "ButtonNumber" or "IsProgrammed", onto a private field through its @JsonProperty name.
 * The getters and setters read and replace those fields with no checks. Every field has an object
 * type, so any key missing from the JSON leaves its field null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapVirtualButtonModel {
    @JsonProperty(value = "ButtonNumber")
    private Integer mButtonNumber;

    @JsonProperty(value = "Category")
    private LeapCategoryModel mCategoryModel;

    /**
     * The button's own resource path as a plain string, while Parent and ProgrammingModel hold
     * their paths wrapped in LeapHrefModel.
     */
    @JsonProperty(value = "href")
    private String mHref;

    @JsonProperty (value = "IsProgrammed")
    private Boolean mIsProgrammed;

    @JsonProperty (value = "Name")
    private String mName;

    @JsonProperty (value = "Parent")
    private LeapHrefModel mParent;

    @JsonProperty (value = "ProgrammingModel")
    private LeapHrefModel mProgrammingModel;

    public Integer getButtonNumber() {
        return mButtonNumber;
    }

    public LeapCategoryModel getCategory() {
        return mCategoryModel;
    }

    public String getHref() {
        return mHref;
    }

    /**
     * Returns the Boolean as stored, so callers must handle null when the JSON carried no
     * "IsProgrammed" key.
     */
    public Boolean getIsProgrammed() {
        return mIsProgrammed;
    }

    public String getName() {
        return mName;
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    public LeapHrefModel getProgrammingModel() {
        return mProgrammingModel;
    }

    public void setButtonNumber(Integer buttonNumber) {
        mButtonNumber = buttonNumber;
    }

    public void setCategory(LeapCategoryModel categoryModel) {
        mCategoryModel = categoryModel;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setIsProgrammed(Boolean isProgrammed) {
        mIsProgrammed = isProgrammed;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParent(LeapHrefModel parent) {
        mParent = parent;
    }

    public void setProgrammingModel(LeapHrefModel programmingModel) {
        mProgrammingModel = programmingModel;
    }
}
