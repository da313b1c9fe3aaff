/*
 * How a device was found; the JSON factory maps any unrecognized or null string to Unknown rather
 * than failing deserialization.
 */
package com.dradalor.leaplib.leapenum;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum DiscoveryMechanismEnum {
    UserInteraction,
    UnassociatedDeviceDiscovery,

    Unknown,
    ;

    @JsonCreator
    public static DiscoveryMechanismEnum safeValueOf(final String value) {
        try {
            return DiscoveryMechanismEnum.valueOf(value);
        } catch (Exception error) {
            return DiscoveryMechanismEnum.Unknown;
        }
    }
}
