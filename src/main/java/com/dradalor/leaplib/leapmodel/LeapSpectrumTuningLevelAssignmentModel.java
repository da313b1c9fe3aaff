/*
 * Jackson model of a spectrum-tuning level assignment built on LeapHrefModel, tying an assignable
 * resource and a parent to level, vibrancy, auto-vibrancy and color tuning values plus delay and
 * fade time strings. On output the fields follow three inclusion rules: AutoVibrancy,
 * ColorTuningStatus and Level are always written, Vibrancy passes through a custom filter, and the
 * rest follow the mapper's default. Accessors only read or replace fields, without checks.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.valuefilters.IntegerValueFilter;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus;

public class LeapSpectrumTuningLevelAssignmentModel extends LeapHrefModel {

    @JsonProperty("AssignableResource")
    private LeapHrefModel mAssignableResource;

    /**
     * Type: EnableStateEnum
     * Description: The enable state of auto vibrancy
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("AutoVibrancy")
    private EnableStateEnum mAutoVibrancyState;

    /**
     * Type: ColorTuningStatus
     * Description: The color tuning status
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("ColorTuningStatus")
    private ColorTuningStatus mColorTuningStatus;


    /**
     * Type: String
     * Description: The delay time
     */
    @JsonProperty("DelayTime")
    private String mDelayTime;

    /**
     * Type: String
     * Description: The fade time
     */
    @JsonProperty("FadeTime")
    private String mFadeTime;

    /**
     * Type: Integer
     * Description: The level value
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("Level")
    private Integer mLevel;

    /**
     * Type: LeapHrefModel
     * Description: The target light element
     */
    @JsonProperty("Parent")
    private LeapHrefModel mParent;

    /**
     * Type: Integer
     * Description: The vibrancy value.
     */
    @JsonInclude(value = JsonInclude.Include.CUSTOM, valueFilter = IntegerValueFilter.class)
    @JsonProperty("Vibrancy")
    private Integer mVibrancy;

    public LeapHrefModel getAssignableResource() {
        return mAssignableResource;
    }

    public EnableStateEnum getAutoVibrancyState() {
        return mAutoVibrancyState;
    }

    public ColorTuningStatus getColorTuningStatus() {
        return mColorTuningStatus;
    }

    public String getDelayTime() {
        return mDelayTime;
    }

    public String getFadeTime() {
        return mFadeTime;
    }

    /**
     * Null when unset; because Level is marked ALWAYS, serializing this model then still emits
     * "Level": null rather than dropping the key.
     */
    public Integer getLevel() {
        return mLevel;
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    /**
     * Vibrancy is written only when IntegerValueFilter's equals returns false for this value; when
     * it returns true, Jackson drops the key from the output.
     */
    public Integer getVibrancy() {
        return mVibrancy;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        mAssignableResource = assignableResource;
    }

    /**
     * Passing null still sends "AutoVibrancy": null on output, since the field is always included;
     * the same holds for ColorTuningStatus.
     */
    public void setAutoVibrancyState(EnableStateEnum autoVibrancyState) {
        mAutoVibrancyState = autoVibrancyState;
    }

    public void setColorTuningStatus(ColorTuningStatus colorTuningStatus) {
        mColorTuningStatus = colorTuningStatus;
    }

    public void setDelayTime(String delayTime) {
        mDelayTime = delayTime;
    }

    public void setFadeTime(String fadeTime) {
        mFadeTime = fadeTime;
    }

    public void setLevel(Integer level) {
        mLevel = level;
    }

    public void setParent(LeapHrefModel parent) {
        mParent = parent;
    }

    public void setVibrancy(Integer vibrancy) {
        mVibrancy = vibrancy;
    }
}
