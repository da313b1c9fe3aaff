/*
 * Reuses the Honeywell sign-in flow for the Lyric service: both overrides use the HoneywellLyric
 * service type, and one stores the matching service from the NetThermostatManager singleton in
 * mThermostatService.
 */
package com.dradalor.mmw.activity;

import com.dradalor.thermostat.NetThermostatManager;

public class HoneywellLyricSignInActivity extends HoneywellSignInActivity {

    private static final String LOGGER_TAG = "HoneywellLyricSignInActivity";

    @Override
    protected void setThermostatService() {
        mThermostatService = NetThermostatManager.getInstance()
                .getServiceByType(NetThermostatManager.NetThermostatServiceType.HoneywellLyric);
    }

    @Override
    protected NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.HoneywellLyric;
    }
}
