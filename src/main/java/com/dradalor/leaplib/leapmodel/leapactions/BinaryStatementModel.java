/*
 * Describes a two-sided comparison: "Left" and "Right" each hold an OperandStatementModel, which
 * names a resource or a literal value, and "Operator" keeps the operator as raw text.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BinaryStatementModel {

    @JsonProperty(value = "Left")
    private OperandStatementModel leftOperand;

    /**
     * The operator is a plain String, so its spelling is not checked here and passes through
     * exactly as received or set.
     */
    @JsonProperty(value = "Operator")
    private String operator;

    @JsonProperty(value = "Right")
    private OperandStatementModel rightOperand;

    public OperandStatementModel getLeftOperand() {
        return leftOperand;
    }

    public String getOperator() {
        return operator;
    }

    public OperandStatementModel getRightOperand() {
        return rightOperand;
    }

    public void setLeftOperand(OperandStatementModel leftOperand) {
        this.leftOperand = leftOperand;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRightOperand(OperandStatementModel rightOperand) {
        this.rightOperand = rightOperand;
    }
}
