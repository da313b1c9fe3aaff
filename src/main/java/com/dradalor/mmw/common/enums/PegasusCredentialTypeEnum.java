/*
 * Pairs each credential type with the string value it maps to, "Joiner" or "None".
 */
package com.dradalor.mmw.common.enums;

public enum PegasusCredentialTypeEnum {
    JOINER("Joiner"),
    NONE("None");

    final String type;

    PegasusCredentialTypeEnum(final String type) {
        this.type = type;
    }

    public String getValue() {
        return type;
    }
}
