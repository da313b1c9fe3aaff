package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.EnableStateEnum;

import java.util.List;

/**
 * The enable state is read and written under "EnabledState", while the accessors say EnableState.
 * Changing the key's spelling stops Jackson from matching it.
 */
public class LeapSystemAwayModel {
    /**
     * Type: String
     * Description: The active state of the system away model.
     */
    @JsonProperty("ActiveState")
    private String mActiveState;

    /**
     * Type: List<LeapResourceModel>
     * Description: The resources impacted by this system away model.
     */
    @JsonProperty("AffectedResources")
    private List<LeapResourceModel> mAffectedResources;

    /**
     * Type: EnableStateEnum
     * Description: The enable state of this system away model.
     */
    @JsonProperty("EnabledState")
    private EnableStateEnum mEnableState;

    /**
     * Type: LeapSmartAwayStartEndTimeModel
     * Description: Descriptor of the time at which Smart Away ends.
     */
    @JsonProperty("EndTime")
    private LeapSmartAwayStartEndTimeModel mEndTime;

    /**
     * Type: String
     * Description: A LEAP conforming href to represent this resource
     */
    @JsonProperty("href")
    private String mHref;

    /**
     * Type: LeapSmartAwayStartEndTimeModel
     * Description: Descriptor of the time at which Smart Away starts.
     */
    @JsonProperty("StartTime")
    private LeapSmartAwayStartEndTimeModel mStartTime;

    /**
     * Type: String
     * Description: The active state of the system away model.
     */
    public String getActiveState() {
        // ActiveState stays a raw string, while the enable state uses EnableStateEnum.
        return mActiveState;
    }

    /**
     * Type: List<LeapResourceModel>
     * Description: The resources impacted by this system away model.
     */
    public List<LeapResourceModel> getAffectedResources() {
        // Returns the stored list, not a copy. The result is null when AffectedResources is
        // absent.
        return mAffectedResources;
    }

    /**
     * Type: EnableStateEnum
     * Description: The enable state of this system away model.
     */
    public EnableStateEnum getEnableState() {
        return mEnableState;
    }

    /**
     * Type: LeapSmartAwayStartEndTimeModel
     * Description: Descriptor of the time at which Smart Away ends.
     */
    public LeapSmartAwayStartEndTimeModel getEndTime() {
        return mEndTime;
    }

    public String getHref() {
        return mHref;
    }

    /**
     * Type: LeapSmartAwayStartEndTimeModel
     * Description: Descriptor of the time at which Smart Away starts.
     */
    public LeapSmartAwayStartEndTimeModel getStartTime() {
        // Start and end share one model type. Which one this is comes only from the StartTime or
        // EndTime key.
        return mStartTime;
    }

    public void setActiveState(String activeState) {
        mActiveState = activeState;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setAffectedResources(List<LeapResourceModel> affectedResources) {
        mAffectedResources = affectedResources;
    }

    public void setEnableState(EnableStateEnum enableState) {
        mEnableState = enableState;
    }

    public void setEndTime(LeapSmartAwayStartEndTimeModel endTime) {
        mEndTime = endTime;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setStartTime(LeapSmartAwayStartEndTimeModel startTime) {
        mStartTime = startTime;
    }
}
