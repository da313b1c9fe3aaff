/*
 * Read-only holder of the JSON "MaxAllowed" value, which Jackson writes into the annotated field
 * directly.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapRuleModel {
    @JsonProperty("MaxAllowed")
    private Integer mMaxAllowed;

    public Integer getMaxAllowed() {
        return mMaxAllowed;
    }
}
