/*
 * Wraps a single Display string under the JSON key "Display"; the field stays null when that key
 * is absent.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapContactNameModel {

    @JsonProperty("Display")
    private String mDisplay;

    public String getDisplay() {
        return this.mDisplay;
    }

    public void setDisplay(String mDisplay) {
        this.mDisplay = mDisplay;
    }
}
