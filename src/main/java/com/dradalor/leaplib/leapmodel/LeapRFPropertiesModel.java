/*
 * Holds the RF property block used by the link node model, which carries only its ChannelSet as a
 * nested model bound by Jackson.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapRFPropertiesModel {
    @JsonProperty("ChannelSet")
    private LeapChannelSetModel mChannelSet;

    public LeapChannelSetModel getChannelSet() {
        return mChannelSet;
    }

    public void setChannelSet(LeapChannelSetModel mChannelSet) {
        this.mChannelSet = mChannelSet;
    }
}
