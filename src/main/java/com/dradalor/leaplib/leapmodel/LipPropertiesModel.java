/*
 * Wraps the single "Ids" object of a JSON message as a LeapHrefModel, read and replaced through
 * its getter and setter.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LipPropertiesModel {

    @JsonProperty(value = "Ids")
    private LeapHrefModel mLipIds;

    public LeapHrefModel getLipIds() {
        return mLipIds;
    }

    public void setLipIds(LeapHrefModel lipIds) {
        mLipIds = lipIds;
    }
}
