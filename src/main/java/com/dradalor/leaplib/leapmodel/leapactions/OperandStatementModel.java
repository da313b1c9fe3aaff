/*
 * One side of a binary comparison: either a resource href under "Resource" or a literal under
 * "Value". The class does not force only one of them to be set.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class OperandStatementModel {

    @JsonProperty(value = "Resource")
    private LeapHrefModel resource;

    /**
     * Nested ValueStatementModel holding the literal.
     */
    @JsonProperty(value = "Value")
    private ValueStatementModel valueStatement;

    public LeapHrefModel getResource() {
        return resource;
    }

    public ValueStatementModel getValueStatement() {
        return valueStatement;
    }

    public void setResourceStatement(LeapHrefModel resource) {
        this.resource = resource;
    }

    public void setValueStatement(ValueStatementModel valueStatement) {
        this.valueStatement = valueStatement;
    }
}
