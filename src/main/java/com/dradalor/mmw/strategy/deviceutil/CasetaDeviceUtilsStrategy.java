/*
 * Decides what a Caseta project may use: which device types a remote can control, which
 * integration and Dradalor device categories to offer, and how a zone read is run. Both category
 * methods follow one pattern. They walk the input list and copy through only the allowed values,
 * so the output keeps input order and repeats any duplicate. Every device type is accepted, and
 * adding Dradalor devices is allowed.
 */
package com.dradalor.mmw.strategy.deviceutil;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Device rules for Caseta projects. CasetaProDeviceUtilsStrategy overrides only the Dradalor
 * category filter.
 */
public class CasetaDeviceUtilsStrategy implements IDeviceUtilsStrategy {
    @Override
    @NonNull
    public EnumSet<DeviceTypeEnum> getSupportedDeviceTypeForRemote(@NonNull Device remoteDevice) {
        // Starts empty, so a remote that is neither a Pico nor a four-group remote gets no
        // supported types.
        EnumSet<DeviceTypeEnum> supportedDevices = EnumSet.noneOf(DeviceTypeEnum.class);
        DeviceTypeEnum deviceTypeOfRemote = remoteDevice.getDeviceType();
        // Pico remotes always cover drapes and shades; lights, then fans or audio, are added only
        // when the engraving kit is not HorizontalSheerBlinds.
        if (DeviceUtils.isPicoRemote(deviceTypeOfRemote)) {
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
            // Engraving kits are compared by enum name; a null kit matches neither name, so it
            // counts as not sheer blinds and gets lights.
            if (!EngravingTypeEnum.HorizontalSheerBlinds.name().equals(remoteDevice.getEngravingKit())) {
                supportedDevices.addAll(DeviceHelper.getAllLightDeviceTypes());
                // Example: a Pico with Fans engraving gets drapes, shades, lights and fans, while
                // the same Pico with HorizontalSheerBlinds gets only drapes and shades.
                if (EngravingTypeEnum.Fans.name().equals(remoteDevice.getEngravingKit())) {
                    supportedDevices.addAll(DeviceHelper.getAllFanDeviceTypes());
                }
                // Audio depends on the remote's type, not its engraving, so a
                // Pico3ButtonRaiseLower with Fans engraving gets both fans and audio.
                if (deviceTypeOfRemote == DeviceTypeEnum.Pico3ButtonRaiseLower) {
                    supportedDevices.addAll(DeviceHelper.getAllAudioDeviceTypes());
                }
            }
        } else if (deviceTypeOfRemote == DeviceTypeEnum.FourGroupRemote) {
            // Four-group remotes control drapes and shades only, whatever their engraving.
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
        }
        return supportedDevices;
    }

    @Override
    @NonNull
    public List<DeviceCategoryEnum> getSupportedIntegrationDeviceCategories(@NonNull List<DeviceCategoryEnum> integrationCategories,
                                                                            @NonNull UserRole userRole,
                                                                            @Nullable CountryEnum country,
                                                                            @NonNull LocalFeatures localFeatures) {
        // Integrations are filtered by role and country; categories with no case below are
        // dropped, and an empty input gives an empty list.
        List<DeviceCategoryEnum> supportedIntegrationDevices = new ArrayList<>();
        for (DeviceCategoryEnum category : integrationCategories) {
            switch (category) {
                case SONOS_AUDIO:
                    // As of now, there is no restriction in the codebase for Sonos support
                    supportedIntegrationDevices.add(category);
                    break;
                case NEST_THERMOSTAT:
                case HONEYWELL_THERMOSTAT:
                case RING:
                    // These three are offered to every role except PRO_CONTRACTOR, in any country,
                    // including a null one.
                    if (userRole != UserRole.PRO_CONTRACTOR) {
                        supportedIntegrationDevices.add(category);
                    }
                    break;
                case CARRIER_THERMOSTAT:
                    // A null country fails both comparisons, so Carrier is never offered when the
                    // country is unknown.
                    if ((country == CountryEnum.CA || country == CountryEnum.US)
                            && userRole != UserRole.PRO_CONTRACTOR) {
                        supportedIntegrationDevices.add(category);
                    }
                    break;
                case ECOBEE_THERMOSTAT:
                    // Ecobee adds MX to the Carrier rule; for example, a non-contractor user in MX
                    // gets Ecobee but not Carrier.
                    if ((country == CountryEnum.CA || country == CountryEnum.US || country == CountryEnum.MX)
                            && userRole != UserRole.PRO_CONTRACTOR) {
                        supportedIntegrationDevices.add(category);
                    }
                    break;
            }
        }
        return supportedIntegrationDevices;
    }

    @Override
    @NonNull
    public List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(@NonNull List<DeviceCategoryEnum> dradalorCategories,
                                                                       @NonNull FrequencyEnum frequencyFirstBridge) {
        // Allow-list: only the categories listed below pass, each copied as often as it appears in
        // the input.
        List<DeviceCategoryEnum> supportedDradalorDevices = new ArrayList<>();
        for (DeviceCategoryEnum category : dradalorCategories) {
            switch (category) {
                case PICO_REMOTE:
                case CASETA_IN_WALL:
                case PLUG_IN_DIMMER:
                // SHADE_BLIND is allowed here; the Pro variant allows SHADE_BLIND_DRAPE in its
                // place.
                case SHADE_BLIND:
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

    @Override
    @NonNull
    public TaskComposer getTaskComposerForZoneRead(@NonNull Context context) {
        // Each call builds a fresh callable and composer bound to the given context, so no
        // composer is shared between reads.
        ZoneReadCallable zoneReadCallable = new ZoneReadCallable(context);
        return new TaskComposer(zoneReadCallable);
    }

    @Override
    public boolean isSupportedDevice(@NonNull DeviceTypeEnum deviceType) {
        // Every device type counts as supported for Caseta.
        return true;
    }

    @Override
    public boolean supportsAddingDradalorDevices() {
        return true;
    }
}
