package com.dradalor.mmw.strategy.deviceutil;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.unifiedbackend.feature.LocalFeatures;
import com.dradalor.unifiedbackend.io.UserRole;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.EnumSet;
import java.util.List;

/**
 * Strategy interface for DeviceUtils to get valid device types/categories based on the system type
 */
public interface IDeviceUtilsStrategy {

    /**
     * Checks whether the given device type is supported by the app/system.
     *
     * @param deviceTypeEnum    The DeviceTypeEnum to check for
     * @return true if supported, otherwise false
     */
    boolean isSupportedDevice(@NonNull DeviceTypeEnum deviceTypeEnum);

    /**
     * Searches for all device types that are supported for Remotes
     *
     * @param device The remote device for which we need the supported device types
     * @return An EnumSet of device types that are supported for the remote
     */
    @NonNull
    EnumSet<DeviceTypeEnum> getSupportedDeviceTypeForRemote(@NonNull Device device);

    /**
     * Filters the given integration device categories to those supported by the app/system.
     *
     * @param categories location device categories
     * @param userRole current user role
     * @param countryEnum country enum
     * @param localFeatures local features
     * @return list of device categories.
     */
    @NonNull
    List<DeviceCategoryEnum> getSupportedIntegrationDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull UserRole userRole,
            @Nullable CountryEnum countryEnum, @NonNull LocalFeatures localFeatures);

    /**
     * Filters the given Dradalor device categories to those supported by the app/system.
     *
     * @param categories location device categories
     * @param frequencyEnum location frequency
     * @return list of device categories.
     */
    @NonNull
    List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(
            @NonNull List<DeviceCategoryEnum> categories, @NonNull FrequencyEnum frequencyEnum);

    /**
     * Returns TaskComposer for specific zone read of the system.
     */
    @NonNull
    TaskComposer getTaskComposerForZoneRead(@NonNull Context context);

    /**
     * Returns true for Ra2Select system, otherwise false.
     */
    boolean supportsAddingDradalorDevices();
}
