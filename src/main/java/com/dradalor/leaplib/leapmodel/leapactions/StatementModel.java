/*
 * One entry in a statement list, holding either a "Conditional" branch or a "Do" action. Callers
 * tell them apart by which getter returns non-null, since nothing here makes sure exactly one is
 * set.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatementModel {

    @JsonProperty(value = "Conditional")
    private ConditionalStatementModel conditionalStatement;

    @JsonProperty(value = "Do")
    private DoStatementModel doStatement;

    public ConditionalStatementModel getConditionalStatement() {
        return conditionalStatement;
    }

    public DoStatementModel getDoStatement() {
        return doStatement;
    }

    public void setConditionalStatement(ConditionalStatementModel conditionalStatement) {
        this.conditionalStatement = conditionalStatement;
    }

    public void setDoStatement(DoStatementModel doStatement) {
        this.doStatement = doStatement;
    }
}
