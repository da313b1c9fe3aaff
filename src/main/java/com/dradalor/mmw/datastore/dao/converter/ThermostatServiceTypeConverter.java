/*
 * Persists a net thermostat service type as an integer column and restores it, with codes 0 to 4
 * for the five listed services. Unlike the theme converters, there is no fallback value: a type
 * without a case is written as null, and an unknown stored code reads back as null, so callers
 * have to handle a null result.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.VisibleForTesting;

import com.dradalor.thermostat.NetThermostatManager;

import org.greenrobot.greendao.converter.PropertyConverter;

@SuppressWarnings("WeakerAccess")
public class ThermostatServiceTypeConverter implements PropertyConverter<NetThermostatManager.NetThermostatServiceType, Integer> {
    /**
     * The codes are persisted values; renumbering one would make stored rows resolve to another
     * service.
     */
    @VisibleForTesting static final int HONEYWELL = 0;
    @VisibleForTesting static final int NEST = 1;
    @VisibleForTesting static final int CARRIER = 2;
    @VisibleForTesting static final int ECOBEE = 3;
    @VisibleForTesting static final int HONEYWELL_LYRIC = 4;

    @Override
    public Integer convertToDatabaseValue(NetThermostatManager.NetThermostatServiceType netThermostatServiceType) {
        Integer enumAsInt;
        switch (netThermostatServiceType) {
            case Honeywell:
                enumAsInt = HONEYWELL;
                break;
            case Nest:
                enumAsInt = NEST;
                break;
            case Carrier:
                enumAsInt = CARRIER;
                break;
            case Ecobee:
                enumAsInt = ECOBEE;
                break;
            case HoneywellLyric:
                enumAsInt = HONEYWELL_LYRIC;
                break;

            // Enum constants without a case produce null instead of a code.
            default:
                enumAsInt = null;
        }

        return enumAsInt;
    }

    @Override
    public NetThermostatManager.NetThermostatServiceType convertToEntityProperty(Integer storedThemeServiceType) {
        NetThermostatManager.NetThermostatServiceType thermostatServiceType;
        // Unboxing here requires a non-null argument; a null Integer throws NullPointerException
        // before the switch.
        int storedServiceType = storedThemeServiceType;
        switch (storedServiceType) {
            case HONEYWELL:
                thermostatServiceType = NetThermostatManager.NetThermostatServiceType.Honeywell;
                break;
            case NEST:
                thermostatServiceType = NetThermostatManager.NetThermostatServiceType.Nest;
                break;
            case CARRIER:
                thermostatServiceType = NetThermostatManager.NetThermostatServiceType.Carrier;
                break;
            case ECOBEE:
                thermostatServiceType = NetThermostatManager.NetThermostatServiceType.Ecobee;
                break;
            case HONEYWELL_LYRIC:
                thermostatServiceType = NetThermostatManager.NetThermostatServiceType.HoneywellLyric;
                break;

            // Any code outside 0 to 4, such as 5, gives null rather than a default service.
            default:
                thermostatServiceType = null;
        }

        return thermostatServiceType;
    }
}
