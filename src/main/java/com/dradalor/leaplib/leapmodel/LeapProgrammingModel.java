/*
 * Describes a programming model as Jackson reads it: its href, name and type string, references to
 * a parent and a preset as nested href models, and optional advanced toggle and dual action
 * property blocks. The type is a raw string, and nothing here ties it to which property block is
 * present. Either block may therefore be null or set, whatever the type says. Getters and setters
 * only read and replace fields, with no checks.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapProgrammingModel {
    @JsonProperty("AdvancedToggleProperties")
    private LeapAdvancedTogglePropertiesModel mAdvancedToggleProperties;

    @JsonProperty("DualActionProperties")
    private LeapDualActionPropertiesModel mDualActionProperties;

    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Name")
    private String mName;

    /**
     * Unlike in the preset model, the parent is exposed here as the href object itself. getParent
     * may return null, and callers read the href from the object it returns.
     */
    @JsonProperty("Parent")
    private LeapHrefModel mParent;

    @JsonProperty("Preset")
    private LeapHrefModel mPreset;

    @JsonProperty("ProgrammingModelType")
    private String mProgrammingModelType;

    public LeapAdvancedTogglePropertiesModel getAdvancedToggleProperties() {
        return mAdvancedToggleProperties;
    }

    public LeapDualActionPropertiesModel getDualActionProperties() {
        return mDualActionProperties;
    }

    public String getHref() {
        return mHref;
    }

    public String getName() {
        return mName;
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    public LeapHrefModel getPreset() {
        return mPreset;
    }

    public String getProgrammingModelType() {
        return mProgrammingModelType;
    }

    public void setAdvancedToggleProperties(LeapAdvancedTogglePropertiesModel mAdvancedToggleProperties) {
        this.mAdvancedToggleProperties = mAdvancedToggleProperties;
    }

    public void setDualActionProperties(LeapDualActionPropertiesModel mDualActionProperties) {
        this.mDualActionProperties = mDualActionProperties;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setParent(LeapHrefModel mParent) {
        this.mParent = mParent;
    }

    public void setPreset(LeapHrefModel mPreset) {
        this.mPreset = mPreset;
    }

    public void setProgrammingModelType(String mProgrammingModelType) {
        this.mProgrammingModelType = mProgrammingModelType;
    }
}
