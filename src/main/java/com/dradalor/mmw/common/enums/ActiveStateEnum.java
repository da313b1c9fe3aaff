/*
 * Parses a state name into one of three constants; a null or unmatched string yields Inactive, not
 * Unconfigured.
 */
package com.dradalor.mmw.common.enums;

public enum ActiveStateEnum {
    Active,
    Inactive,
    Unconfigured;

    public static ActiveStateEnum safeValueOf(String activeStateString) {
        try {
            return ActiveStateEnum.valueOf(activeStateString);
        } catch (Exception e) { // handle null cases and wrong strings
            return Inactive;
        }
    }
}
