/*
 * Holds one enable state, bound to the JSON key EnabledState, the same key AwayStatusModel writes
 * its state under.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A literal operand of a comparison.
 */
public class ValueStatementModel {

    @JsonProperty(value = "EnabledState")
    private EnableStateEnum enabledState;

    public EnableStateEnum getEnabledState() {
        return enabledState;
    }

    public void setEnabledState(EnableStateEnum enabledState) {
        this.enabledState = enabledState;
    }
}
