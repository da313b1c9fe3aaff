/*
 * Wraps one enable state; the Java field is named enableState, but Jackson reads and writes it
 * under the key EnabledState.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The away state an Update action writes.
 */
public class AwayStatusModel {

    @JsonProperty(value = "EnabledState")
    private EnableStateEnum enableState;

    public EnableStateEnum getEnableState() {
        return enableState;
    }

    public void setEnableState(EnableStateEnum enableState) {
        this.enableState = enableState;
    }
}
