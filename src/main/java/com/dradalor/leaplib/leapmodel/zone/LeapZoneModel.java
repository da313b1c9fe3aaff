/*
 * One zone resource as bound by Jackson: it extends LeapHrefModel, so it carries that base model's
 * fields alongside its own name, control type, sort order and links to its associated area, facade
 * and default dim curve. Nested objects hold its category, color tuning properties, phase settings
 * and tuning settings. Every accessor is a direct read or write with no validation or defaults, so
 * each field stays null when its key is absent. The plural PhaseSettings and TuningSettings keys
 * map to singly named fields and accessors.
 */
package com.dradalor.leaplib.leapmodel.zone;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapCategoryModel;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapPhaseSettingModel;
import com.dradalor.leaplib.leapmodel.LeapTuningSettingModel;

import java.util.List;

public class LeapZoneModel extends LeapHrefModel {
    /**
     * Area, facade and default dim curve are stored only as LeapHrefModel links, not as the full
     * resources they point to.
     */
    @JsonProperty("AssociatedArea")
    private LeapHrefModel mAssociatedArea;

    @JsonProperty("AssociatedFacade")
    private LeapHrefModel mAssociatedFacade;

    /**
     * AvailableControlTypes is a list separate from the single ControlType string; nothing here
     * checks that ControlType appears in it.
     */
    @JsonProperty("AvailableControlTypes")
    private List<String> mAvailableControlTypes;

    @JsonProperty("Category")
    private LeapCategoryModel mCategory;

    @JsonProperty("ColorTuningProperties")
    private ColorTuningProperties mColorTuningProperties;

    @JsonProperty("ControlType")
    private String mControlType;

    @JsonProperty("DefaultDimCurve")
    private LeapHrefModel mDefaultDimCurve;

    @JsonProperty("Name")
    private String mName;

    @JsonProperty("PhaseSettings")
    private LeapPhaseSettingModel mPhaseSetting;

    /**
     * SortOrder is a boxed Long, so comparing zones by it needs a null check before unboxing.
     */
    @JsonProperty("SortOrder")
    private Long mSortOrder;

    @JsonProperty("TuningSettings")
    private LeapTuningSettingModel mTuningSetting;

    public LeapHrefModel getAssociatedArea() {
        return mAssociatedArea;
    }

    public LeapHrefModel getAssociatedFacade() {
        return mAssociatedFacade;
    }

    public List<String> getAvailableControlTypes() {
        return mAvailableControlTypes;
    }

    public LeapCategoryModel getCategory() {
        return mCategory;
    }

    public ColorTuningProperties getColorTuningProperties() {
        return mColorTuningProperties;
    }

    public String getControlType() {
        return mControlType;
    }

    public LeapHrefModel getDefaultDimCurve() {
        return mDefaultDimCurve;
    }

    public String getName() {
        return mName;
    }

    public LeapPhaseSettingModel getPhaseSetting() {
        return mPhaseSetting;
    }

    public Long getSortOrder() {
        return mSortOrder;
    }

    public LeapTuningSettingModel getTuningSetting() {
        return mTuningSetting;
    }

    public void setAssociatedArea(LeapHrefModel associatedArea) {
        mAssociatedArea = associatedArea;
    }

    public void setAssociatedFacade(LeapHrefModel associatedFacade) {
        mAssociatedFacade = associatedFacade;
    }

    public void setAvailableControlTypes(List<String> availableControlTypes) {
        mAvailableControlTypes = availableControlTypes;
    }

    public void setCategory(LeapCategoryModel category) {
        mCategory = category;
    }

    public void setColorTuningProperties(ColorTuningProperties colorTuningProperties) {
        mColorTuningProperties = colorTuningProperties;
    }

    public void setControlType(String controlType) {
        mControlType = controlType;
    }

    public void setDefaultDimCurve(LeapHrefModel defaultDimCurve) {
        mDefaultDimCurve = defaultDimCurve;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhaseSetting(LeapPhaseSettingModel phaseSetting) {
        mPhaseSetting = phaseSetting;
    }

    public void setSortOrder(Long sortOrder) {
        mSortOrder = sortOrder;
    }

    public void setTuningSetting(LeapTuningSettingModel tuningSetting) {
        mTuningSetting = tuningSetting;
    }
}
