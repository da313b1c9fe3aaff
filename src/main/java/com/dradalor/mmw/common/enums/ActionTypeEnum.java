package com.dradalor.mmw.common.enums;

/*
 * Enum represents button action types.
 */

public enum ActionTypeEnum {
    PRESS,
    RELEASE,
    PRESS_RELEASE,
    PRIMARY,
    SECONDARY,
    UNKNOWN;

    /**
     * Matches the exact, case-sensitive constant name. Null or unlisted strings give UNKNOWN
     * instead of throwing.
     */
    public static ActionTypeEnum safeValueOf(String buttonActionString) {
        ActionTypeEnum buttonActionEnum;

        try {
            buttonActionEnum = valueOf(buttonActionString);
        } catch (Exception e) { // handle null cases and wrong strings
            buttonActionEnum = UNKNOWN;
        }

        return buttonActionEnum;
    }
}
