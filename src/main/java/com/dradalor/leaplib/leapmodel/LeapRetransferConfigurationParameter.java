/*
 * Carries one flag, Force, as a boxed Boolean, so leaving it unset keeps it null rather than
 * false.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parameters of a RetransferConfiguration command.
 */
public class LeapRetransferConfigurationParameter {

    @JsonProperty("Force")
    private Boolean mForce;

    public Boolean getForce() {
        return mForce;
    }

    public void setForce(Boolean force) {
        mForce = force;
    }
}
