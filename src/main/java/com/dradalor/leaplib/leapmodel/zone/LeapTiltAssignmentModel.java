/*
 * Assignment of a tilt action under a parent resource: the action type, the target assignable
 * resource, a delay kept as a string, its own href, the parent link, an optional tilt value and an
 * optional zone scene. Tilt sits in a NullablePropertyWrapper that is created once and never
 * swapped, marked NON_EMPTY so Jackson drops the Tilt key when the wrapper counts as empty. The
 * other fields are plain references bound by Jackson and set without checks.
 */
package com.dradalor.leaplib.leapmodel.zone;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.TiltLevelActionTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.LeapZoneSceneModel;
import com.dradalor.leaplib.leapmodel.NullablePropertyWrapper;

public class LeapTiltAssignmentModel {
    /**
     * Unlike the other fields this one lacks the m prefix; Jackson still binds it through the
     * Action key.
     */
    @JsonProperty("Action")
    private TiltLevelActionTypeEnum action;

    @JsonProperty("AssignableResource")
    private LeapHrefModel mAssignableResource;

    /**
     * Delay is kept as a String, so its format is neither parsed nor checked here.
     */
    @JsonProperty("Delay")
    private String mDelay;

    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Parent")
    private LeapHrefModel mParent;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("Tilt")
    private final NullablePropertyWrapper<Integer> mTilt = new NullablePropertyWrapper<>();

    @JsonProperty("Scene")
    private LeapZoneSceneModel zoneScene;

    @Nullable
    public TiltLevelActionTypeEnum getAction() {
        return action;
    }

    public LeapHrefModel getAssignableResource() {
        return mAssignableResource;
    }

    public String getDelay() {
        return mDelay;
    }

    public String getHref() {
        return mHref;
    }

    public LeapHrefModel getParent() {
        return mParent;
    }

    /**
     * Returns the value held in the wrapper, null when none is held.
     */
    @Nullable
    public Integer getTilt() { return mTilt.getWrappedProperty(); }

    @Nullable
    public LeapZoneSceneModel getZoneScene() {
        return zoneScene;
    }

    public void setAction(TiltLevelActionTypeEnum action) {
        this.action = action;
    }

    public void setAssignableResource(LeapHrefModel assignableResource) {
        mAssignableResource = assignableResource;
    }

    public void setDelay(String delay) {
        mDelay = delay;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setParent(LeapHrefModel parent) {
        mParent = parent;
    }

    /**
     * Writes into the existing wrapper instead of replacing the field, which is final.
     */
    public void setTilt(Integer tilt) { mTilt.setWrappedProperty(tilt); }

    public void setZoneScene(LeapZoneSceneModel zoneScene) {
        this.zoneScene = zoneScene;
    }
}
