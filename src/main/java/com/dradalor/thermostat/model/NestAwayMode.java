/*
 * Translates between Nest away-mode strings and the shared AwayMode enum, spelling auto-away with
 * a hyphen in both directions.
 */
package com.dradalor.thermostat.model;

enum NestAwayMode {

    home (NetThermostat.AwayMode.HOME),
    away (NetThermostat.AwayMode.AWAY),
    autoaway (NetThermostat.AwayMode.AUTOAWAY),
    unknown (NetThermostat.AwayMode.NONE);

    private static final String NEST_AUTO_AWAY = "auto-away";
    /**
     * Sized by this enum's own four constants, which match AwayMode's four values one to one, so
     * every AwayMode ordinal has a filled slot.
     */
    private static final NestAwayMode[] lookup = new NestAwayMode[NestAwayMode.values().length];
    private final NetThermostat.AwayMode awayMode;

    static {
        NestAwayMode[] values = NestAwayMode.values();
        for (NestAwayMode mode : values) {
            lookup[mode.awayMode.ordinal()] = mode;
        }
    }

    NestAwayMode(NetThermostat.AwayMode awayMode) {
        this.awayMode = awayMode;
    }

    public static NestAwayMode getNestAwayMode(String str) {
        // Only the hyphenated form is matched ignoring case. Other strings go to valueOf, which
        // needs the exact lowercase name and throws IllegalArgumentException otherwise, e.g. for
        // "Away"; a null string throws NullPointerException.
        return str.equalsIgnoreCase(NEST_AUTO_AWAY) ? NestAwayMode.autoaway : NestAwayMode.valueOf(str);
    }

    public static NestAwayMode lookup(NetThermostat.AwayMode awayMode) {
        return lookup[awayMode.ordinal()];
    }

    public NetThermostat.AwayMode getAwayMode() {
        return awayMode;
    }

    public String toString() {
        // Writes "auto-away" for autoaway, so toString output parses back through getNestAwayMode.
        return awayMode == NetThermostat.AwayMode.AUTOAWAY ? NEST_AUTO_AWAY : super.toString();
    }
}
