/*
 * Maps a system type string to a reconnection strategy. HomeWorks, Athena and RadioRA3 types get
 * the Hydra strategy, and every other non-empty type gets the Caseta/RA2 Select strategy.
 */
package com.dradalor.mmw.strategy.systemrefresh;

import androidx.annotation.Nullable;

import com.dradalor.cloudthings.DeviceTypeValidator;
import com.dradalor.sharedutils.CommonUtils;

public class SystemPostReconnectionStrategyFactory {

    private SystemPostReconnectionStrategyFactory() {
        // To prevent instantiation;
    }

    public static ISystemPostReconnectionStrategy getStrategy(@Nullable String systemType) {
        if (!CommonUtils.isNullOrEmpty(systemType)) {
            if (DeviceTypeValidator.isHomeWorksDevice(systemType) || DeviceTypeValidator.isAthenaDevice(systemType)
                    || DeviceTypeValidator.isRadioRA3Device(systemType)) {
                return new HydraSystemPostReconnectionStrategy();
            } else {
                return new CasetaRa2SelectSystemPostReconnectionStrategy();
            }
        }

        // Reached only when the type is null or empty.
        return new DefaultPostReconnectionStrategy();
    }
}
