/*
 * Maps the four Honeywell fan mode names one-to-one onto generic FanMode values, and keeps a
 * static ordinal-indexed array for the reverse direction.
 */
package com.dradalor.thermostat.model;

enum HoneywellFanMode {
    Auto(NetThermostat.FanMode.AUTO),
    On(NetThermostat.FanMode.ON),
    Circulate(NetThermostat.FanMode.CYCLE),
    FollowSchedule(NetThermostat.FanMode.SCHEDULE);
    private static final HoneywellFanMode[] lookup = new HoneywellFanMode[NetThermostat.FanMode.values().length];
    private final NetThermostat.FanMode fanMode;
    HoneywellFanMode(final NetThermostat.FanMode fanMode) {
        this.fanMode = fanMode;
    }

    static {
        for (HoneywellFanMode s : values()) {
            lookup[s.fanMode.ordinal()] = s;
        }
    }

    /**
     * The four constants use distinct FanMode values, so no slot is overwritten. A FanMode value
     * that none of them uses gives null.
     */
    public static HoneywellFanMode lookup(final NetThermostat.FanMode fanMode) {
        return lookup[fanMode.ordinal()];
    }

    public NetThermostat.FanMode getFanMode() {
        return this.fanMode;
    }
}
