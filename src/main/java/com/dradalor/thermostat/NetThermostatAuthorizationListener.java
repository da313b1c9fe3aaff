package com.dradalor.thermostat;

import com.dradalor.thermostat.model.NetThermostatService;

/**
 * Hears whether signing in to a thermostat service succeeded.
 */
public interface NetThermostatAuthorizationListener {
    void onAuthenticationSuccess(NetThermostatService service);

    void onAuthenticationFailure(NetThermostatService service, Exception ex);
}
