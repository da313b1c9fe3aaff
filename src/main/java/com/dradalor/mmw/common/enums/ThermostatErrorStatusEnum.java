/*
 * Thermostat connection and error states; safeValueOf catches every exception, so null
 * (NullPointerException) and unlisted names such as "normal" both become UNKNOWN.
 */
package com.dradalor.mmw.common.enums;

public enum ThermostatErrorStatusEnum {

    UNKNOWN,
    INVALID_LOGIN,
    SERVER_TIMEOUT,
    DISCONNECTED,
    NORMAL,
    LOGGED_OUT,
    NO_DEVICE,
    LOCKED,
    DATA_RATE_LIMIT_REACHED,
    ECOBEE_PIN_SLOW_DOWN,
    ECOBEE_PIN_EXPIRED,
    ECOBEE_PIN_STILL_PENDING;

    public static ThermostatErrorStatusEnum safeValueOf(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
