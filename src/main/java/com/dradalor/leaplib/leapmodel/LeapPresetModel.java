/*
 * Describes a preset as Jackson reads it: its href, its name, a parent reference and one list of
 * assignment references per kind of action, such as dimmed level, shade level or playback
 * controls. Most members plainly return or replace the bound field. The parent is handled
 * differently: the JSON object is kept as a nested href model, while getParent and setParent work
 * only with its href string. Any list key absent from the input leaves that list null rather than
 * empty.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapPresetModel {
    /**
     * Child preset assignments use their own model type, instead of the bare href model that the
     * other assignment lists hold.
     */
    @JsonProperty("ChildPresetAssignment")
    private List<LeapPresetAssignmentModel> mChildPresetAssignment;

    /**
     * Each of these lists holds href models for one kind of assignment, in the order they appear
     * in the JSON array.
     */
    @JsonProperty("DimmedLevelAssignments")
    private List<LeapHrefModel> mDimmedLevelAssignments;

    @JsonProperty("FavoriteCycleAssignments")
    private List<LeapHrefModel> mFavoriteCycleAssignments;

    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Name")
    private String mName;

    @JsonProperty("NextTrackAssignments")
    private List<LeapHrefModel> mNextTrackAssignments;

    /**
     * The parent is kept as an object so that its JSON form stays a nested href object. The
     * accessors below read and write only the href string inside it.
     */
    @JsonProperty("Parent")
    private LeapHrefModel mParent;

    @JsonProperty("PauseAssignments")
    private List<LeapHrefModel> mPauseAssignments;

    @JsonProperty("PlayPauseToggleAssignments")
    private List<LeapHrefModel> mPlayPauseToggleAssignments;

    @JsonProperty("RaiseLowerAssignments")
    private List<LeapHrefModel> mRaiseLowerAssignments;

    @JsonProperty("ShadeLevelAssignments")
    private List<LeapHrefModel> mShadeLevelAssignments;

    @JsonProperty("SonosPlayAssignments")
    private List<LeapHrefModel> mSonosPlayAssignments;

    @JsonProperty("SwitchedLevelAssignments")
    private List<LeapHrefModel> mSwitchedLevelAssignments;

    @JsonProperty("WhiteTuningLevelAssignments")
    private List<LeapHrefModel> mWhiteTuningLevelAssignments;

    public List<LeapPresetAssignmentModel> getChildPresetAssignment() {
        return mChildPresetAssignment;
    }

    public List<LeapHrefModel> getDimmedLevelAssignments() {
        return mDimmedLevelAssignments;
    }

    public List<LeapHrefModel> getFavoriteCycleAssignments() {
        return mFavoriteCycleAssignments;
    }

    public String getHref() {
        return mHref;
    }

    public String getName() {
        return mName;
    }

    public List<LeapHrefModel> getNextTrackAssignments() {
        return mNextTrackAssignments;
    }

    /**
     * Returns null both when no parent object is bound and when one is bound with a null href, so
     * a caller cannot tell the two cases apart.
     */
    public String getParent() {
        return (mParent != null && mParent.getHref() != null) ? mParent.getHref() : null;
    }

    public List<LeapHrefModel> getPauseAssignments() {
        return mPauseAssignments;
    }

    public List<LeapHrefModel> getPlayPauseToggleAssignments() {
        return mPlayPauseToggleAssignments;
    }

    public List<LeapHrefModel> getRaiseLowerAssignments() {
        return mRaiseLowerAssignments;
    }

    public List<LeapHrefModel> getShadeLevelAssignments() {
        return mShadeLevelAssignments;
    }

    public List<LeapHrefModel> getSonosPlayAssignments() {
        return mSonosPlayAssignments;
    }

    public List<LeapHrefModel> getSwitchedLevelAssignments() {
        return mSwitchedLevelAssignments;
    }

    public List<LeapHrefModel> getWhiteTuningLevelAssignments() {
        return mWhiteTuningLevelAssignments;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this model; the other list setters behave the same way.
     */
    public void setChildPresetAssignment(List<LeapPresetAssignmentModel> mChildPresetAssignment) {
        this.mChildPresetAssignment = mChildPresetAssignment;
    }

    public void setDimmedLevelAssignments(List<LeapHrefModel> mDimmedLevelAssignments) {
        this.mDimmedLevelAssignments = mDimmedLevelAssignments;
    }

    public void setFavoriteCycleAssignments(List<LeapHrefModel> mFavoriteCycleAssignments) {
        this.mFavoriteCycleAssignments = mFavoriteCycleAssignments;
    }

    public void setHref(String mHref) {
        this.mHref = mHref;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNextTrackAssignments(List<LeapHrefModel> mNextTrackAssignments) {
        this.mNextTrackAssignments = mNextTrackAssignments;
    }

    /**
     * Updates the bound parent object's href in place, creating the object when none is bound.
     */
    public void setParent(String href) {
        // Creating the object on first use lets a preset with no parent in its JSON still take a
        // parent href. Calling setParent(null) on such a preset still creates an object, which
        // holds a null href, and getParent then returns null.
        if (mParent == null) {
            mParent = new LeapHrefModel();
        }
        mParent.setHref(href);
    }

    public void setPauseAssignments(List<LeapHrefModel> mPauseAssignments) {
        this.mPauseAssignments = mPauseAssignments;
    }

    public void setPlayPauseToggleAssignments(List<LeapHrefModel> mPlayPauseToggleAssignments) {
        this.mPlayPauseToggleAssignments = mPlayPauseToggleAssignments;
    }

    public void setRaiseLowerAssignments(List<LeapHrefModel> mRaiseLowerAssignments) {
        this.mRaiseLowerAssignments = mRaiseLowerAssignments;
    }

    public void setShadeLevelAssignments(List<LeapHrefModel> mShadeLevelAssignments) {
        this.mShadeLevelAssignments = mShadeLevelAssignments;
    }

    public void setSonosPlayAssignments(List<LeapHrefModel> mSonosPlayAssignments) {
        this.mSonosPlayAssignments = mSonosPlayAssignments;
    }

    public void setSwitchedLevelAssignments(List<LeapHrefModel> mSwitchedLevelAssignments) {
        this.mSwitchedLevelAssignments = mSwitchedLevelAssignments;
    }
}
