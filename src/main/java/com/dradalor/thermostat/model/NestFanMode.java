/*
 * Maps between Nest's fan running flag and the shared FanMode enum, using only START and STOP.
 */
package com.dradalor.thermostat.model;

enum NestFanMode {

    Stop (NetThermostat.FanMode.STOP),
    Start (NetThermostat.FanMode.START);

    /**
     * Sized to all FanMode values, but only the START and STOP slots are filled, so lookup returns
     * null for any other mode such as AUTO.
     */
    private static final NestFanMode[] lookup = new NestFanMode[NetThermostat.FanMode.values().length];

    private final NetThermostat.FanMode fanMode;

    static {
        NestFanMode[] values = NestFanMode.values();
        for (NestFanMode mode : values) {
            lookup[mode.fanMode.ordinal()] = mode;
        }
    }

    public NetThermostat.FanMode getFanMode() {
        return fanMode;
    }

    /**
     * Static counterpart of getBooleanForFanMode: true gives START, false gives STOP.
     */
    public static NetThermostat.FanMode getFanMode(boolean fanRunning) {
        return fanRunning ? NetThermostat.FanMode.START : NetThermostat.FanMode.STOP;
    }

    NestFanMode (NetThermostat.FanMode fanMode) {
        this.fanMode = fanMode;
    }

    public static NestFanMode lookup(NetThermostat.FanMode fanMode) {
        return lookup[fanMode.ordinal()];
    }

    public boolean getBooleanForFanMode() {
        return fanMode == NetThermostat.FanMode.START;
    }
}
