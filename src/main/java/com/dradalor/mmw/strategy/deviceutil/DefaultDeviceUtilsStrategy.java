/*
 * Fallback device rules used when there is no current project. Every query answers with nothing:
 * no remote targets, no integration or Dradalor categories, no supported device types and no
 * adding of devices.
 */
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

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class DefaultDeviceUtilsStrategy implements IDeviceUtilsStrategy {
    @Override
    @NonNull
    public EnumSet<DeviceTypeEnum> getSupportedDeviceTypeForRemote(@NonNull Device remoteDevice) {
        // A new empty set per call, so a caller that adds to it does not affect other callers.
        return EnumSet.noneOf(DeviceTypeEnum.class);
    }

    @Override
    @NonNull
    public List<DeviceCategoryEnum> getSupportedIntegrationDeviceCategories(@NonNull List<DeviceCategoryEnum> integrationCategories,
                                                                            @NonNull UserRole userRole,
                                                                            @Nullable CountryEnum country,
                                                                            @NonNull LocalFeatures localFeatures) {
        // Collections.emptyList is immutable, so a caller that wants to add entries must copy it
        // first; the result is empty whatever the inputs.
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public List<DeviceCategoryEnum> getSupportedDradalorDeviceCategories(@NonNull List<DeviceCategoryEnum> dradalorCategories,
                                                                       @NonNull FrequencyEnum frequencyFirstBridge) {
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public TaskComposer getTaskComposerForZoneRead(@NonNull Context context) {
        // Built with no callable, unlike the Caseta strategy, which wraps a ZoneReadCallable.
        return new TaskComposer();
    }

    @Override
    public boolean isSupportedDevice(@NonNull DeviceTypeEnum deviceType) {
        // Rejects every device type, so no device counts as supported without a project.
        return false;
    }

    @Override
    public boolean supportsAddingDradalorDevices() {
        return false;
    }
}
