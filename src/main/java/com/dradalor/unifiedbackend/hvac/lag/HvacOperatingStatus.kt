/*
 * The two HVAC operating directions: heating and cooling.
 */
package com.dradalor.unifiedbackend.hvac.lag

enum class HvacOperatingStatus {
    Heating,
    Cooling;
}
