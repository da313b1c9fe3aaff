/*
 * Converts ecobee HVAC mode strings into generic HvacOperatingMode values and back. Parsing goes
 * by constant name, and the reverse lookup uses an ordinal-indexed array with a special case for
 * HEAT, which two constants share.
 */
package com.dradalor.thermostat.model;

enum EcobeeOperatingMode {
    heat(NetThermostat.HvacOperatingMode.HEAT),
    off(NetThermostat.HvacOperatingMode.OFF),
    cool(NetThermostat.HvacOperatingMode.COOL),
    auto(NetThermostat.HvacOperatingMode.AUTO),
    auxHeatOnly(NetThermostat.HvacOperatingMode.HEAT);
    private static final EcobeeOperatingMode[] lookup = new EcobeeOperatingMode[NetThermostat.HvacOperatingMode.values().length];
    private final NetThermostat.HvacOperatingMode operatingMode;
    EcobeeOperatingMode(final NetThermostat.HvacOperatingMode operatingMode) {
        this.operatingMode = operatingMode;
    }

    /**
     * Parses by exact constant name: "auxHeatOnly" gives auxHeatOnly, whose generic mode is HEAT.
     * Unknown names throw IllegalArgumentException.
     */
    public static EcobeeOperatingMode getEcobeeOperatingMode(final String fanMode) {
        return EcobeeOperatingMode.valueOf(fanMode);
    }

    static {
        // When two constants fill the same slot, the later one wins, so auxHeatOnly, which is
        // declared last, ends up in HEAT's slot.
        for (EcobeeOperatingMode s : values()) {
            lookup[s.operatingMode.ordinal()] = s;
        }
    }

    public static EcobeeOperatingMode lookup(final NetThermostat.HvacOperatingMode operatingMode) {
        if (operatingMode == NetThermostat.HvacOperatingMode.HEAT) {
            //auxHeatOnly also maps to HEAT in the table, so HEAT resolves to heat explicitly
            return heat;
        }
        // Returns null for any mode that no constant maps to.
        return lookup[operatingMode.ordinal()];
    }

    public NetThermostat.HvacOperatingMode getHvacOperatingMode() {
        return this.operatingMode;
    }
}
