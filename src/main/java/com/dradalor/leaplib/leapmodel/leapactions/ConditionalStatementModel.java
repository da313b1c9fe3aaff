/*
 * Pairs an "If" condition with the "Then" list of statements; each statement in that list can
 * itself be conditional, so the JSON can nest to any depth.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ConditionalStatementModel {

    @JsonProperty(value = "If")
    private IfStatementModel ifStatement;

    @JsonProperty(value = "Then")
    private List<StatementModel> thenStatements;

    public IfStatementModel getIfStatement() {
        return ifStatement;
    }

    /**
     * Returns the stored list itself, in JSON order.
     */
    public List<StatementModel> getThenStatement() {
        return thenStatements;
    }

    public void setIfStatement(IfStatementModel ifStatement) {
        this.ifStatement = ifStatement;
    }

    public void setThenStatement(List<StatementModel> thenStatement) {
        this.thenStatements = thenStatement;
    }
}
