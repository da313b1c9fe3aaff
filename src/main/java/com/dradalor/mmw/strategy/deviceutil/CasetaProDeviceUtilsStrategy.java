/*
 * Keeps every inherited Caseta rule except the Dradalor category allow-list. That list matches the
 * base class except that SHADE_BLIND_DRAPE replaces SHADE_BLIND, so a SHADE_BLIND entry in the
 * input is dropped here.
 */
package com.dradalor.mmw.strategy.deviceutil;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Caseta Pro variant. It inherits the remote, integration and zone-read rules, and only the Dradalor
 * category filter differs.
 */
public class CasetaProDeviceUtilsStrategy extends CasetaDeviceUtilsStrategy {
    @Override
    @NonNull
    public List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(@NonNull List<DeviceCategoryEnum> dradalorCategories,
                                                                       @NonNull FrequencyEnum frequencyFirstBridge) {
        // Same pass as the base class: input order and duplicates are kept, categories without a
        // case are skipped, and an empty input gives an empty list.
        List<DeviceCategoryEnum> supportedDradalorDevices = new ArrayList<>();
        for (DeviceCategoryEnum category : dradalorCategories) {
            switch (category) {
                case PICO_REMOTE:
                case CASETA_IN_WALL:
                case PLUG_IN_DIMMER:
                // Example: input [SHADE_BLIND, SHADE_BLIND_DRAPE, PICO_REMOTE] yields
                // [SHADE_BLIND_DRAPE, PICO_REMOTE] here but [SHADE_BLIND, PICO_REMOTE] in the base
                // class.
                case SHADE_BLIND_DRAPE:
                case AUDIO_PICO_REMOTE:
                case STITCHBIRD_REMOTE:
                case OUTDOOR_PLUG:
                case OCCUPANCY_SENSOR_WALL:
                case WIRELESS_REPEATER_WHITE:
                    supportedDradalorDevices.add(category);
                    break;
            }
        }
        return supportedDradalorDevices;
    }
}
