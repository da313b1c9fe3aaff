/*
 * Decides, for Hydra systems, which device types, remote targets and category lists the app
 * offers. isSupportedDevice rebuilds a fixed allow-list on every call, so the CCA touch feature
 * flag is read at lookup time. Integration categories are filtered by user role, country, a Sonos
 * feature taken from the SharedIOManager singleton's system, and the caller's LocalFeatures.
 * Dradalor categories always come back empty, and zone reads get a composer built with no
 * callable.
 */
package com.dradalor.mmw.strategy.deviceutil;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

/**
 * Device-utility strategy for Hydra systems. It exposes a fixed allow-list of device types, offers
 * no Dradalor device categories, and supplies an empty zone-read composer.
 */
public class HydraDeviceUtilsStrategy implements IDeviceUtilsStrategy {

    /**
     * Builds the allow-list fresh on each call, so the flag branch below is evaluated per lookup;
     * the HashSet also collapses any type that RF_TOUCH_DEVICE_TYPES shares with the fixed
     * entries.
     */
    private List<DeviceTypeEnum> getSupportedDeviceEnums() {
        HashSet<DeviceTypeEnum> result = new HashSet<>();
        result.add(DeviceTypeEnum.Pico1Button);
        result.add(DeviceTypeEnum.Pico2Button);
        result.add(DeviceTypeEnum.Pico2ButtonRaiseLower);
        result.add(DeviceTypeEnum.Pico3Button);
        result.add(DeviceTypeEnum.Pico3ButtonRaiseLower);
        result.add(DeviceTypeEnum.Pico4Button);
        result.add(DeviceTypeEnum.Pico4ButtonScene);
        result.add(DeviceTypeEnum.PaddleSwitchPico);

        result.add(DeviceTypeEnum.GrafikEye);
        result.add(DeviceTypeEnum.GrafikTHybridKeypad);
        result.add(DeviceTypeEnum.HomeownerKeypad);
        result.add(DeviceTypeEnum.PalladiomKeypad);
        result.add(DeviceTypeEnum.SeeTouchKeypad);
        result.add(DeviceTypeEnum.SeeTouchHybridKeypad);
        result.add(DeviceTypeEnum.SeeTouchTabletopKeypad);
        result.add(DeviceTypeEnum.SeeTouchInternational);

        result.add(DeviceTypeEnum.AlisseKeypad);
        result.add(DeviceTypeEnum.Aviena);
        result.add(DeviceTypeEnum.SunnataDimmer);
        result.add(DeviceTypeEnum.SunnataFanControl);
        result.add(DeviceTypeEnum.SunnataKeypad);
        result.add(DeviceTypeEnum.SunnataHybridKeypad);
        result.add(DeviceTypeEnum.CeanaKeypad);
        result.add(DeviceTypeEnum.CeanaHybridKeypad);
        result.add(DeviceTypeEnum.SunnataSwitch);

        result.add(DeviceTypeEnum.HerculesRFOnly);
        result.add(DeviceTypeEnum.HerculesSensor);
        result.add(DeviceTypeEnum.RPSOccupancySensor);
        result.add(DeviceTypeEnum.RPSCeilingMountedOccupancySensor);

        // With this flag off, RF touch types are rejected by isSupportedDevice unless they also
        // appear in the fixed entries above.
        if (FeatureEngine.INSTANCE.supportCcaTouchBasedDevices().isEnabled()) {
            result.addAll(DeviceUtils.RF_TOUCH_DEVICE_TYPES);
        }

        // The order follows HashSet iteration and is undefined, which is harmless because
        // isSupportedDevice only tests membership.
        return new ArrayList<>(result);
    }

    @NonNull
    @Override
    public EnumSet<DeviceTypeEnum> getSupportedDeviceTypeForRemote(@NonNull Device device) {
        // Starts empty, so a device that is neither a Pico remote nor a FourGroupRemote gets an
        // empty, mutable set rather than null.
        EnumSet<DeviceTypeEnum> supportedDevices = EnumSet.noneOf(DeviceTypeEnum.class);
        DeviceTypeEnum deviceType = device.getDeviceType();
        if (DeviceUtils.isPicoRemote(deviceType)) {
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
            // Calling equals on the constant also handles a null engraving kit, which counts as
            // not sheer blinds. Example: an unengraved Pico3ButtonRaiseLower gets shades, lights,
            // fans and audio, but the same remote with the HorizontalSheerBlinds kit gets shades
            // only.
            if (!EngravingTypeEnum.HorizontalSheerBlinds.name().equals(device.getEngravingKit())) {
                supportedDevices.addAll(DeviceHelper.getAllLightDeviceTypes());
                supportedDevices.addAll(DeviceHelper.getAllFanDeviceTypes());
                if (deviceType == DeviceTypeEnum.Pico3ButtonRaiseLower) {
                    supportedDevices.addAll(DeviceHelper.getAllAudioDeviceTypes());
                }
            }
        } else if (deviceType == DeviceTypeEnum.FourGroupRemote) {
            // The engraving is not checked for this remote type.
            supportedDevices.addAll(DeviceHelper.getAllDrapeAndShadeDeviceTypes());
        }
        return supportedDevices;
    }

    @NonNull
    @Override
    public List<DeviceCategoryEnum> getSupportedIntegrationDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull UserRole userRole,
            @Nullable CountryEnum countryEnum, @NonNull LocalFeatures localFeatures) {
        // Keeps input order; unhandled categories and failed checks are dropped, and
        // PRO_CONTRACTOR users get nothing, since every case checks the role.
        List<DeviceCategoryEnum> supportedCategories = new ArrayList<>();
        for (DeviceCategoryEnum category : categories) {
            switch (category) {
                case NEST_THERMOSTAT:
                case HONEYWELL_THERMOSTAT:
                    // Nest and Honeywell depend on the role alone, with no country check.
                    if (userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case CARRIER_THERMOSTAT:
                    // A null country matches none of these, so Carrier is dropped; a
                    // non-contractor in CA gets it, one in MX does not.
                    if ((countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US) &&
                            userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case ECOBEE_THERMOSTAT:
                    // Ecobee also accepts MX, one country more than Carrier.
                    if ((countryEnum == CountryEnum.CA || countryEnum == CountryEnum.US || countryEnum == CountryEnum.MX) &&
                            userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case SONOS_AUDIO:
                    // Read from the SharedIOManager singleton's current system rather than from
                    // the localFeatures argument.
                    if (SharedIOManager.Companion.getInstance().getSystem().features.sonosAvailable.satisfied() &&
                            userRole != UserRole.PRO_CONTRACTOR) {
                        supportedCategories.add(category);
                    }
                    break;
                case RING:
                    if (userRole != UserRole.PRO_CONTRACTOR &&
                            localFeatures.getRingIntegration().satisfied()) {
                        supportedCategories.add(category);
                    }
                    break;
                default:
                    // Nothing to handle
            }
        }
        return supportedCategories;
    }

    /**
     * Hydra offers no Dradalor categories for any input. This matches supportsAddingDradalorDevices
     * returning false.
     */
    @NonNull
    @Override
    public List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull FrequencyEnum frequencyEnum) {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public TaskComposer getTaskComposerForZoneRead(@NonNull Context context) {
        // A new composer with no callable each call; the context is unused, whereas Ra2Select
        // wraps a ZoneReadCallable built from it.
        return new TaskComposer();
    }

    @Override
    public boolean isSupportedDevice(@NonNull DeviceTypeEnum deviceTypeEnum) {
        return getSupportedDeviceEnums().contains(deviceTypeEnum);
    }

    @Override
    public boolean supportsAddingDradalorDevices() {
        return false;
    }
}
