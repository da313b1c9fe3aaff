package com.dradalor.leaplib.leapmodel;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ShadeLevelWithTiltActionTypeEnum;

/**
 * Unlike the plain shade level assignment, this class does not extend LeapHrefModel and keeps its
 * own href. Level and Tilt are written only when Jackson does not count their wrapper as empty.
 */
public class LeapShadeLevelWithTiltAssignmentModel {

    /**
     * Type: ShadeLevelWithTiltActionTypeEnum
     * Description: The action type for different priority levels of shade light assignments
     */
    @JsonProperty("Action")
    private ShadeLevelWithTiltActionTypeEnum action;

    @JsonProperty("AssignableResource")
    private LeapHrefModel mAssignableResource;

    /**
     * Type: String
     * Description: The delay time
     */
    @JsonProperty("DelayTime")
    private String mDelayTime;

    /**
     * Type: String
     * Description: A LEAP conforming href to represent this resource
     */
    @JsonProperty("href")
    private String mHref;

    /**
     * Type: NullablePropertyWrapper<Integer>
     * Description: The level of the shade.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("Level")
    private final NullablePropertyWrapper<Integer> mLevel = new NullablePropertyWrapper<>();

    /**
     * Type: LeapHrefModel
     * Description: The target shade assignment configuration
     */
    @JsonProperty("Parent")
    private LeapHrefModel mParent;

    /**
     * Type: NullablePropertyWrapper<Integer>
     * Description: The tilt of the shade.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("Tilt")
    private final NullablePropertyWrapper<Integer> mTilt = new NullablePropertyWrapper<>();

    /**
     * Type: LeapZoneSceneModel
     * Description: The assigned scene target.
     */
    @JsonProperty("Scene")
    private LeapZoneSceneModel zoneScene;

    @Nullable
    public ShadeLevelWithTiltActionTypeEnum getAction() {
        return action;
    }

    public LeapHrefModel getAssignableResource() {
        return mAssignableResource;
    }

    public String getDelayTime() {
        return mDelayTime;
    }

    public String getHref() {
        return mHref;
    }

    /**
     * The wrapper field is final and created with the object, so this never dereferences null. The
     * Integer inside may still be null.
     */
    @Nullable
    public Integer getLevel() {
        return mLevel.getWrappedProperty();
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    @Nullable
    public Integer getTilt() {
        return mTilt.getWrappedProperty();
    }

    @Nullable
    public LeapZoneSceneModel getZoneScene() {
        return zoneScene;
    }

    public void setAction(ShadeLevelWithTiltActionTypeEnum action) {
        this.action = action;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        mAssignableResource = assignableResource;
    }

    public void setDelayTime(String delayTime) {
        mDelayTime = delayTime;
    }

    public void setHref(String href) {
        mHref = href;
    }

    /**
     * Changes the wrapper's content rather than the field, so one wrapper serves every read and
     * write.
     */
    public void setLevel(Integer level) {
        mLevel.setWrappedProperty(level);
    }

    public void setParent(LeapHrefModel parent) {
        mParent = parent;
    }

    /**
     * As with setLevel, the tilt wrapper is reused and never replaced.
     */
    public void setTilt(Integer tilt) {
        mTilt.setWrappedProperty(tilt);
    }

    public void setZoneScene(LeapZoneSceneModel zoneScene) {
        this.zoneScene = zoneScene;
    }
}
