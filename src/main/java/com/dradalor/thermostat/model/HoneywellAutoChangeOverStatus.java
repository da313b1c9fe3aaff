package com.dradalor.thermostat.model;

/**
 * Whether a Honeywell thermostat switches between heat and cool by itself; NotApplicable when it
 * can't.
 */
enum HoneywellAutoChangeOverStatus {
    Enabled,
    Disabled,
    NotApplicable
}
