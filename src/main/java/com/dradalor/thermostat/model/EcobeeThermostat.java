/*
 * Ecobee thermostat model that takes everything from NetThermostat except away mode.
 */
package com.dradalor.thermostat.model;

import com.dradalor.logginglib.LutLog;

import java.io.IOException;

public class EcobeeThermostat extends NetThermostat {
    public EcobeeThermostat(String id, String name) {
        super(id, name);
    }

    @Override
    public void updateAwayMode(AwayMode awayMode) throws NetThermostatException, IOException {
        LutLog.e(EcobeeThermostat.class.getSimpleName(), "Away mode is not supported for Ecobee thermostats");
    }
}
