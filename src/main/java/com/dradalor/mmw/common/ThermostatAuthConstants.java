package com.dradalor.mmw.common;

import com.dradalor.thermostat.NetThermostatManager.NetThermostatServiceType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's registration with each thermostat cloud. Like the other cloud settings, the values are
 * read from system properties, here `thermostat.<service type>.appID`, `.secret` and
 * `.callbackURI`; a service type without an app id has no entry.
 */
public final class ThermostatAuthConstants {

    private ThermostatAuthConstants() {
    }

    public static Map<NetThermostatServiceType, ThermostatAuthInfo> getThermostatIDMap() {
        Map<NetThermostatServiceType, ThermostatAuthInfo> map = new EnumMap<>(NetThermostatServiceType.class);
        for (NetThermostatServiceType type : NetThermostatServiceType.values()) {
            String prefix = "thermostat." + type.name() + ".";
            String appID = System.getProperty(prefix + "appID", "");
            if (!appID.isEmpty()) {
                map.put(type, new ThermostatAuthInfo(appID, System.getProperty(prefix + "secret", ""),
                        System.getProperty(prefix + "callbackURI", "")));
            }
        }
        return map;
    }
}
