package com.dradalor.thermostat;

import com.dradalor.thermostat.model.NetThermostat;
import com.dradalor.thermostat.model.NetThermostatException;
import com.dradalor.thermostat.model.NetThermostatService;

/**
 * Hears the changes a thermostat service sees in its thermostats, and its failures.
 */
public interface NetThermostatUpdateListener {
    void onAwayModeChanged(NetThermostat thermostat);

    void onConnectionFailure(NetThermostatService service);

    void onError(NetThermostat thermostat, NetThermostatException exception);

    void onFanModeChanged(NetThermostat thermostat);

    void onOperatingModeChanged(NetThermostat thermostat);

    void onScheduleStatusChanged(NetThermostat thermostat);

    void onSetpointChanged(NetThermostat thermostat);

    void onTemperatureChanged(NetThermostat thermostat);

    void onThermostatDataChanged(NetThermostat thermostat);

    /**
     * A refresh ended; the exception is null when it succeeded.
     */
    void onThermostatDataRefreshed(NetThermostatService service, Exception exception);
}
