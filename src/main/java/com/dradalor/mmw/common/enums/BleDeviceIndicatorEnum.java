/*
 * Grades device signal strength from POOR up to HIGH, with NO_SIGNAL as a separate state.
 */
package com.dradalor.mmw.common.enums;

public enum  BleDeviceIndicatorEnum {
    POOR,
    WEAK,
    MEDIUM,
    HIGH,
    NO_SIGNAL
}
