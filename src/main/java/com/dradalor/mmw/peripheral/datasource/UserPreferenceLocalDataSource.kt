/*
 * Answers preference queries from locally stored project, device and user preference records, with
 * Hydra projects overriding the stored settings.
 */
package com.dradalor.mmw.peripheral.datasource

import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IUserPreferenceLocalDataSource

object UserPreferenceLocalDataSource : IUserPreferenceLocalDataSource {
    /**
     * A device counts as hidden when showOnHomeScreen is false or null, and devices without an
     * href are dropped.
     */
    override fun getHiddenDeviceHrefs(): List<String> {
        // For Hydra projects nothing is hidden, so device records are not loaded.
        return if (ProductHelper.isHydra(Project.load()))
            emptyList()
        else Device.loadAllControllableDevices()
            .filterNot { it.showOnHomeScreen == true }
            .mapNotNull { it.href }
    }

    /**
     * Hydra projects always use areas, whatever shouldShowRooms holds.
     */
    override fun useAreasForPeripherals(): Boolean =
        ProductHelper.isHydra(Project.load()) || UserPreferenceEntity.load().shouldShowRooms
}
