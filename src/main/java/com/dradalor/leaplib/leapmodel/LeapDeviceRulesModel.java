/*
 * Jackson-mapped href and Rules list; only Rules has a getter, and Jackson fills both private
 * fields directly without setters.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapDeviceRulesModel {

    @JsonProperty("href")
    private String mHref;
    @JsonProperty("Rules")
    private List<LeapRuleModel> mRules;

    public List<LeapRuleModel> getRules() {
        return mRules;
    }
}
