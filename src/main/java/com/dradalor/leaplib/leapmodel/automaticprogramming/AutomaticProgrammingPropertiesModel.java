/*
 * Holds the automatic programming state string from JSON and turns it into a yes-or-no flag.
 */
package com.dradalor.leaplib.leapmodel.automaticprogramming;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AutomaticProgrammingPropertiesModel {

    private static final String SERVICE_ENABLED = "Enabled";

    @JsonProperty(value = "EnabledState")
    private String mEnabledState;

    public String getEnabledState() {
        return mEnabledState;
    }

    public void setEnabledState(String enabledState) {
        mEnabledState = enabledState;
    }

    /**
     * Compares against "Enabled" exactly and case-sensitively; null, "enabled" or any other text
     * gives false.
     */
    public boolean isEnabled() {
        return SERVICE_ENABLED.equals(mEnabledState);
    }
}
