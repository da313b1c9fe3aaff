/*
 * Reuses the inherited thermostat sign-in screen for another service, overriding only the service
 * type, the timeout error string and the title.
 */
package com.dradalor.mmw.activity;

import android.os.Bundle;

import com.dradalor.mmw.R;
import com.dradalor.thermostat.NetThermostatManager;

public class CarrierSignInActivity extends EcobeeSignInActivity {
    @Override
    protected int getConnectionTimeoutErrorMessageStringId() {
        return R.string.carrier_error_server_unavailable;
    }

    @Override
    protected NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.Carrier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it is applied on top of the parent's setup.
        setTitle(R.string.carrier_setup_title);
    }
}
