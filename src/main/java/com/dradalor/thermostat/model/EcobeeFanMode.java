/*
 * Converts ecobee fan mode strings into generic FanMode values and back. Constant names match the
 * API strings, and a static array indexed by FanMode ordinal gives the reverse lookup.
 */
package com.dradalor.thermostat.model;

enum EcobeeFanMode {
    on(NetThermostat.FanMode.ON),
    auto(NetThermostat.FanMode.AUTO);
    private static final EcobeeFanMode[] lookup = new EcobeeFanMode[NetThermostat.FanMode.values().length];
    private final NetThermostat.FanMode fanMode;
    EcobeeFanMode(final NetThermostat.FanMode fanMode) {
        this.fanMode = fanMode;
    }

    public static EcobeeFanMode getEcobeeFanMode(final String fanMode) {
        // Needs an exact, case-sensitive constant name; an unknown string throws
        // IllegalArgumentException.
        return EcobeeFanMode.valueOf(fanMode);
    }

    static {
        for (EcobeeFanMode s : values()) {
            lookup[s.fanMode.ordinal()] = s;
        }
    }

    /**
     * Returns null for FanMode values that no constant here uses, such as CYCLE or SCHEDULE.
     */
    public static EcobeeFanMode lookup(final NetThermostat.FanMode fanMode) {
        return lookup[fanMode.ordinal()];
    }

    public NetThermostat.FanMode getFanMode() {
        return this.fanMode;
    }
}
