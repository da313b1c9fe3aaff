package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.ShadeActionTypeEnum;

/**
 * Parameter body carrying a single shade action, written under the JSON key "Action" although the
 * Java field and accessors use actionType.
 */
public class LeapShadeLimitParameter {
    @JsonProperty("Action")
    private ShadeActionTypeEnum actionType;

    public ShadeActionTypeEnum getActionType() {
        return actionType;
    }

    public void setActionType(ShadeActionTypeEnum actionType) {
        this.actionType = actionType;
    }
}
