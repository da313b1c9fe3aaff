/*
 * Translates between Nest HVAC mode strings and the shared HvacOperatingMode enum. Parsing falls
 * back to unknown and reports strings it can't match, while toString writes the hyphenated
 * heat-cool form back out, so parse and print round-trip.
 */
package com.dradalor.thermostat.model;

import com.dradalor.crashreportinglib.CrashReportingManager;

enum NestOperatingMode {

    heat (NetThermostat.HvacOperatingMode.HEAT),
    off (NetThermostat.HvacOperatingMode.OFF),
    cool (NetThermostat.HvacOperatingMode.COOL),
    heatcool (NetThermostat.HvacOperatingMode.HEATCOOL),
    eco (NetThermostat.HvacOperatingMode.ECO),
    unknown (NetThermostat.HvacOperatingMode.UNKNOWN);

    private static final String NEST_AUTO_MODE = "heat-cool";
    /**
     * Indexed by HvacOperatingMode ordinal; only HEAT, OFF, COOL, HEATCOOL, ECO and UNKNOWN are
     * filled, so modes such as AUTO or DRY look up null.
     */
    private static final NestOperatingMode[] lookup = new NestOperatingMode[NetThermostat.HvacOperatingMode.values().length];

    private final NetThermostat.HvacOperatingMode operatingMode;

    static {
        NestOperatingMode[] values = NestOperatingMode.values();
        for (NestOperatingMode mode : values) {
            lookup[mode.operatingMode.ordinal()] = mode;
        }
    }

    NestOperatingMode(NetThermostat.HvacOperatingMode operatingMode) {
        this.operatingMode = operatingMode;
    }

    public static NestOperatingMode getNestOperatingMode(String str) {
        // Checked before valueOf because a hyphen can't appear in a constant name; this match
        // ignores case, and a null string throws NullPointerException here.
        if (str.equalsIgnoreCase(NEST_AUTO_MODE)) {
            return NestOperatingMode.heatcool;
        } else {
            NestOperatingMode temp_mode = NestOperatingMode.unknown;
            try {
                temp_mode = NestOperatingMode.valueOf(str);
            } catch (IllegalArgumentException e) {
                CrashReportingManager.INSTANCE.logHandledException(e);
            }
            return temp_mode;
        }
    }

    public static NestOperatingMode lookup(NetThermostat.HvacOperatingMode operatingMode) {
        return lookup[operatingMode.ordinal()];
    }

    public NetThermostat.HvacOperatingMode getHvacOperatingMode() {
        return operatingMode;
    }

    public String toString() {
        // Mirrors getNestOperatingMode so that heatcool is written back as the hyphenated string.
        return operatingMode == NetThermostat.HvacOperatingMode.HEATCOOL ? NEST_AUTO_MODE : super.toString();
    }
}
