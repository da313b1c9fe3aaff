package com.dradalor.mmw.common.enums.device;

/**
 * Keypad button types
 */
public enum KeypadButtonType {
    /**
     * Unlike the other device enums, there is no Unknown entry or safeValueOf fallback.
     */
    DEFAULT,
    RAISE,
    LOWER
}
