/*
 * Parses an occupancy status name; the catch covers both null and unmatched strings, which yield
 * Unknown.
 */
package com.dradalor.mmw.common.enums;

public enum OccupancyStatusTypeEnum {
    Occupied,
    Unoccupied,
    Unknown;

    public static OccupancyStatusTypeEnum safeValueOf(String occupancyStatusTypeString) {
        try {
            return valueOf(occupancyStatusTypeString);
        } catch (Exception e) { // handle null cases and wrong strings
            return Unknown;
        }
    }
}
