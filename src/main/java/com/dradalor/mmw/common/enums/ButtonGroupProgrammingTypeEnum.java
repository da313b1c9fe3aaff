/*
 * Parses a button group's programming layout name, Column or Freeform; null or unknown names give
 * Unknown.
 */
package com.dradalor.mmw.common.enums;

public enum ButtonGroupProgrammingTypeEnum {
    Unknown,
    Column,
    Freeform;

    public static ButtonGroupProgrammingTypeEnum safeValueOf(String value) {
        if (value != null) {
            try {
                return valueOf(value);
            } catch (IllegalArgumentException ignore) {
            }
        }

        return Unknown;
    }
}
