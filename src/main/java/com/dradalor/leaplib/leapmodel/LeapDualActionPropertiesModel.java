/*
 * Pairs two preset links for a dual-action button, one for press and one for release, each a
 * LeapHrefModel read and written by Jackson; the accessors only store and return them.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapDualActionPropertiesModel {
    @JsonProperty("PressPreset")
    private LeapHrefModel mPressPreset;
    @JsonProperty("ReleasePreset")
    private LeapHrefModel mReleasePreset;

    public LeapHrefModel getPressPreset() {
        return mPressPreset;
    }

    public LeapHrefModel getReleasePreset() {
        return mReleasePreset;
    }

    public void setPressPreset(LeapHrefModel mPressPreset) {
        this.mPressPreset = mPressPreset;
    }

    public void setReleasePreset(LeapHrefModel mReleasePreset) {
        this.mReleasePreset = mReleasePreset;
    }
}
