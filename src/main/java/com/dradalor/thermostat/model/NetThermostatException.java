/*
 * Checked exception declared by the thermostat refresh and update calls, carrying either a message
 * or a wrapped cause.
 */
package com.dradalor.thermostat.model;

public class NetThermostatException extends Exception {

    public NetThermostatException(String message) {
        super(message);
    }

    public NetThermostatException(Throwable cause) {
        super(cause);
    }

}
