package com.dradalor.uicomponents.gesture;

/**
 * The gestures a ViewActionDetector reports.
 */
public enum ViewActionEnum {
    SINGLE_TAP,
    SINGLE_TAP_RELEASED,
    DOUBLE_TAP,
    DOUBLE_TAP_RELEASED,
    HOLD,
    HOLD_RELEASED
}
