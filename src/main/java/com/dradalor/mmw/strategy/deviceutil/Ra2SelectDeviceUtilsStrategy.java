/*
 * Decides, for Ra2Select systems, which device types, remote targets and category lists the app
 * offers. Every device type is accepted, and remote targets follow the same Pico and
 * FourGroupRemote rules as on Hydra. Integration categories are filtered by role and country, with
 * Sonos offered to all roles. Dradalor categories depend on the injected IFeatureSet, the location
 * frequency and a Brazil stick-dimmer feature read from the SharedIOManager singleton's system.
 */
package com.dradalor.mmw.strategy.deviceutil;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.business.callables.ZoneReadCallable;
import com.dradalor.mmw.business.manager.featuremanager.IFeatureSet;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.unifiedbackend.SystemModel;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Device-utility strategy for Ra2Select systems. It accepts every device type and filters Dradalor
 * categories by the feature set and the radio frequency.
 */
public class Ra2SelectDeviceUtilsStrategy implements IDeviceUtilsStrategy {

    /**
     * Only the outdoor plug check reads this; Hydra queries the FeatureEngine singleton directly
     * instead.
     */
    @NonNull
    private final IFeatureSet mFeatureEngine;

    public Ra2SelectDeviceUtilsStrategy(@NonNull IFeatureSet featureEngine) {
        mFeatureEngine = featureEngine;
    }

    @Override
    public boolean isSupportedDevice(@NonNull DeviceTypeEnum deviceTypeEnum) {
        // No allow-list: every type counts as supported, including ones Hydra rejects.
        return true;
    }

    @NonNull
    @Override
    public EnumSet<DeviceTypeEnum> getSupportedDeviceTypeForRemote(@NonNull Device device) {
        // Same rules as Hydra: Pico remotes always get shades, lights and fans unless engraved for
        // HorizontalSheerBlinds, and audio only on Pico3ButtonRaiseLower.
        EnumSet<DeviceTypeEnum> supportedDevices = EnumSet.noneOf(DeviceTypeEnum.class);
        DeviceTypeEnum deviceType = device.getDeviceType();
        if (DeviceUtils.isPicoRemote(deviceType)) {
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
            if (!EngravingTypeEnum.HorizontalSheerBlinds.name().equals(device.getEngravingKit())) {
                supportedDevices.addAll(DeviceHelper.getAllLightDeviceTypes());
                supportedDevices.addAll(DeviceHelper.getAllFanDeviceTypes());
                if (deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower) {
                    supportedDevices.addAll(DeviceHelper.getAllAudioDeviceTypes());
                }
            }
        } else if (deviceType == DeviceTypeEnum.FourGroupRemote) {
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
        }
        return supportedDevices;
    }

    @NonNull
    @Override
    public List<DeviceCategoryEnum> getSupportedIntegrationDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull UserRole userRole,
            @Nullable CountryEnum countryEnum, @NonNull LocalFeatures localFeatures) {
        // Keeps input order; categories with no case fall through the switch unadded, and a
        // repeated input category that passes is added again.
        List<DeviceCategoryEnum> supportedCategories = new ArrayList<>();
        for (DeviceCategoryEnum category : categories) {
            switch (category) {
                case NEST_THERMOSTAT:
                case HONEYWELL_THERMOSTAT:
                // Ring needs only a non-contractor role here; the LocalFeatures argument is never
                // read in this method.
                case RING:
                    if (userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case CARRIER_THERMOSTAT:
                    // A null country fails this check, so Carrier needs a CA or US location.
                    if ((countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US) &&
                            userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case ECOBEE_THERMOSTAT:
                    if ((countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US || countryEnum == CountryEnum.MX) &&
                            userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                // Added for every user role
                case SONOS_AUDIO:
                 // Sonos ignores role, country and features, so a PRO_CONTRACTOR passing
                 // [SONOS_AUDIO, RING] gets back only [SONOS_AUDIO].
                 supportedCategories.add(category);
            }
        }
        return supportedCategories;
    }

    @NonNull
    @Override
    public List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull FrequencyEnum frequencyEnum) {
        // Keeps input order, except that a RA_INLINE admitted by the Brazil stick-dimmer check
        // after the loop is appended last.
        List<DeviceCategoryEnum> supportedCategories = new ArrayList<>();
        for (DeviceCategoryEnum dradalorCategory : categories) {
            switch (dradalorCategory) {
                case OUTDOOR_PLUG:
                    // Outdoor plugs depend on the injected feature set only, not on frequency.
                    if (mFeatureEngine.outdoorPlugForRA2Select().isEnabled()) {
                        supportedCategories.add(dradalorCategory);
                    }
                    break;
                case RA_INLINE:
                    // FREQUENCY_434 is absent here, so on 434 MHz RA_INLINE can only be added by
                    // the check after the loop.
                    if (frequencyEnum == FrequencyEnum.FREQUENCY_868 ||
                            frequencyEnum == FrequencyEnum.FREQUENCY_868Limited ||
                            frequencyEnum == FrequencyEnum.FREQUENCY_434Limited ||
                            frequencyEnum == FrequencyEnum.FREQUENCY_865) {
                        supportedCategories.add(dradalorCategory);
                    }
                    break;
                case MAESTRO_IN_WALL:
                    // The reverse of RA_INLINE: offered only at FREQUENCY_434.
                    if (frequencyEnum == FrequencyEnum.FREQUENCY_434) {
                        supportedCategories.add(dradalorCategory);
                    }
                    break;
                case RA_PLUG_IN:
                case POWPAK:
                case OCCUPANCY_SENSOR:
                case WIRELESS_REPEATER:
                case SHADE_BLIND_DRAPE_HSB:
                case AUDIO_PICO_REMOTE:
                case PICO_REMOTE:
                case STITCHBIRD_REMOTE:
                    // Added whatever the frequency or feature state.
                    supportedCategories.add(dradalorCategory);
                    break;
                default:
                    // Nothing to handle
            }
        }
        //Add RA_INLINE category on 434 MHz systems when the Brazil stick dimmer feature is satisfied
        SystemModel system = SharedIOManager.Companion.getInstance().getSystem();
        // This check and the RA_INLINE case never both pass, since that case excludes
        // FREQUENCY_434. Example: [RA_INLINE, PICO_REMOTE] at FREQUENCY_434 with the feature
        // satisfied yields [PICO_REMOTE, RA_INLINE].
        if (categories.contains(DeviceCategoryEnum.RA_INLINE) &&
                frequencyEnum == FrequencyEnum.FREQUENCY_434 &&
                system.features.brazilStickDimmer.satisfied()) {
            supportedCategories.add(DeviceCategoryEnum.RA_INLINE);
        }
        return supportedCategories;
    }

    @NonNull
    @Override
    public TaskComposer getTaskComposerForZoneRead(@NonNull Context context) {
        // Each call builds a new composer around a new ZoneReadCallable for the given context.
        return new TaskComposer(new ZoneReadCallable(context));
    }

    /**
     * Dradalor devices can be added on this system, unlike on Hydra.
     */
    @Override
    public boolean supportsAddingDradalorDevices() {
        return true;
    }
}
