/*
 * Maps Honeywell mode values to and from the shared HvacOperatingMode enum. Each constant stores
 * its shared mode, and a static table indexed by that mode's ordinal gives the reverse mapping
 * that lookup uses.
 */
package com.dradalor.thermostat.model;

enum HoneywellOperatingMode {

    EmergencyHeat (NetThermostat.HvacOperatingMode.EM_HEAT),
    Heat (NetThermostat.HvacOperatingMode.HEAT),
    Off (NetThermostat.HvacOperatingMode.OFF),
    Cool (NetThermostat.HvacOperatingMode.COOL),
    AutoHeat (NetThermostat.HvacOperatingMode.AUTO_HEAT),
    AutoCool (NetThermostat.HvacOperatingMode.AUTO_COOL),
    Auto (NetThermostat.HvacOperatingMode.AUTO),
    SouthernAway  (NetThermostat.HvacOperatingMode.DRY),
    DHWOff (NetThermostat.HvacOperatingMode.UNKNOWN),
    DHWOn (NetThermostat.HvacOperatingMode.UNKNOWN);

    /**
     * Sized to the shared enum so any of its ordinals can index it; HEATCOOL, ECO and FAN have no
     * Honeywell constant, so their slots stay null and lookup returns null for them.
     */
    private static final HoneywellOperatingMode[] lookup = new HoneywellOperatingMode[NetThermostat.HvacOperatingMode.values().length];
    private final NetThermostat.HvacOperatingMode operatingMode;

    static {
        HoneywellOperatingMode[] values = HoneywellOperatingMode.values();
        // When two constants share a key, the later one wins: DHWOff and DHWOn both map to
        // UNKNOWN, so UNKNOWN looks up DHWOn.
        for (HoneywellOperatingMode mode : values) {
            lookup[mode.operatingMode.ordinal()] = mode;
        }
    }

    HoneywellOperatingMode(NetThermostat.HvacOperatingMode operatingMode) {
        this.operatingMode = operatingMode;
    }

    public static HoneywellOperatingMode lookup(NetThermostat.HvacOperatingMode operatingMode, boolean locationHasCooling) {
        // AUTO skips the table and is chosen by the cooling flag: true gives Auto, false gives
        // AutoCool. A null mode throws NullPointerException at ordinal().
        return (operatingMode == NetThermostat.HvacOperatingMode.AUTO) ? (locationHasCooling ? Auto : AutoCool) : lookup[operatingMode.ordinal()];
    }

    public NetThermostat.HvacOperatingMode getHvacOperatingMode() {
        return operatingMode;
    }

}
