/*
 * Toggle settings that point at two presets, a primary and a secondary, mapped by Jackson from the
 * JSON keys "PrimaryPreset" and "SecondaryPreset".
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapAdvancedTogglePropertiesModel {

    /**
     * Each preset is held as a LeapHrefModel reference, not as the preset's own data, and either
     * one is null when the JSON leaves it out.
     */
    @JsonProperty("PrimaryPreset")
    private LeapHrefModel mPrimaryPreset;
    @JsonProperty("SecondaryPreset")
    private LeapHrefModel mSecondaryPreset;

    public LeapHrefModel getPrimaryPreset() {
        return mPrimaryPreset;
    }

    public LeapHrefModel getSecondaryPreset() {
        return mSecondaryPreset;
    }

    public void setPrimaryPreset(LeapHrefModel primaryPreset) {
        mPrimaryPreset = primaryPreset;
    }

    public void setSecondaryPreset(LeapHrefModel secondaryPreset) {
        mSecondaryPreset = secondaryPreset;
    }

}
