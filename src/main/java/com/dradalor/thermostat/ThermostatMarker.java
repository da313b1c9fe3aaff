/*
 * Empty final class with no members, state or behavior.
 */
package com.dradalor.thermostat;

public final class ThermostatMarker {
}
