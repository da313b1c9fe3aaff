/*
 * Carries two filter values, a has-buttons flag and a Where statement model, which Jackson maps to
 * and from JSON.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.leapactions.WhereStatementModel;

public class LeapFilterParameterModel {

    /**
     * Boxed Boolean, so null means HasButtons was absent, which is distinct from false.
     */
    @JsonProperty("HasButtons")
    private Boolean mHasButtons;

    @JsonProperty("Where")
    private WhereStatementModel mWhereStatementModel;

    public Boolean getHasButtons() {
        return mHasButtons;
    }

    public WhereStatementModel getWhereStatementModel() {
        return mWhereStatementModel;
    }

    public void setHasButtons(Boolean hasButtons) {
        mHasButtons = hasButtons;
    }

    public void setWhereStatementModel(WhereStatementModel whereStatementModel) {
        mWhereStatementModel = whereStatementModel;
    }

}
