/*
 * Maps the current project to its device-rule strategy, building a new instance on each call. Null
 * gives the empty default, and then Hydra, Caseta (Pro or plain) and RA2 Select are checked in
 * that order. Any other product throws IllegalArgumentException.
 */
package com.dradalor.mmw.strategy.deviceutil;

import androidx.annotation.Nullable;

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;

public final class DeviceUtilsStrategyFactory {
    private DeviceUtilsStrategyFactory() {
    }

    public static IDeviceUtilsStrategy getStrategy(@Nullable Project currentProject) {
        if (currentProject == null) {
            return new DefaultDeviceUtilsStrategy();
        } else if (ProductHelper.isHydra(currentProject)) {
            return new HydraDeviceUtilsStrategy();
        } else if (ProductHelper.isCaseta(currentProject)) {
            // Caseta Pro is checked only inside the Caseta branch, so it applies only to projects
            // that already pass isCaseta.
            return ProductHelper.isCasetaPro(currentProject) ? new CasetaProDeviceUtilsStrategy() : new CasetaDeviceUtilsStrategy();
        } else if (ProductHelper.isRA2Select(currentProject)) {
            // RA2 Select is the only strategy built with a dependency, the shared FeatureEngine
            // instance.
            return new Ra2SelectDeviceUtilsStrategy(FeatureEngine.INSTANCE);
        } else {
            throw new IllegalArgumentException("Project type is unsupported");
        }
    }
}
