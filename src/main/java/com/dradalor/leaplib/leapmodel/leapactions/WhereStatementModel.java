/*
 * Wraps a single "Binary" comparison as the body of a where clause, reached through its getter and
 * setter.
 */
package com.dradalor.leaplib.leapmodel.leapactions;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WhereStatementModel {

    @JsonProperty(value = "Binary")
    private BinaryStatementModel binaryStatement;

    public BinaryStatementModel getBinaryStatement() {
        return binaryStatement;
    }

    public void setBinaryStatement(BinaryStatementModel binaryStatement) {
        this.binaryStatement = binaryStatement;
    }

}
