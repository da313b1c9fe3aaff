/*
 * Adapts the inherited ecobee service for a partner-branded sign-in. It keeps the parent's
 * behavior but adds a partner query parameter to the authorize URL, sends disconnected-thermostat
 * help to the partner's own page, and reports its own service type.
 */
package com.dradalor.thermostat.model;

import com.dradalor.thermostat.NetThermostatManager;

public class CarrierService extends EcobeeService {
    private static final String HELP_LINK = "https://www.carrier.com/residential/en/us/cor/installationsupport/";
    private static final String PARTNER_ADD_ON = "&partner=Carrier";
    @Override
    public String getAuthorizePath() {
        // The %1$s client id, %2$s redirect URI and %3$s state slots use java.util.Formatter
        // syntax, and the partner suffix comes after the state so it becomes one more query
        // parameter.
        return "https://api.ecobee.com/authorize?response_type=code&ecobee_type=jwt&client_id=%1$s&redirect_uri=%2$s&scope=smartWrite&state=%3$s" + PARTNER_ADD_ON;
    }

    @Override
    public String getDisconnectedThermostatHelpLink() {
        return HELP_LINK;
    }

    @Override
    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.Carrier;
    }
}
