/*
 * Collects favorite devices, control stations and zones from the local store as href and
 * sort-order pairs for the peripheral-status cache. It also reports whether favorites should be
 * shown on the home screen.
 */
package com.dradalor.mmw.peripheral.datasource

import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.favorite.FavoriteDeviceHelper
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.FavoriteData
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource

object FavoritesLocalDataSource : IFavoritesLocalDataSource {
    /**
     * The lists are joined in device, control station, zone order and are not sorted by sortOrder.
     */
    override fun getAllFavoriteData(): List<FavoriteData> {
        return getFavoriteDeviceData() + getFavoriteControlStationData() + getFavoriteZoneData()
    }

    override fun getFavoriteControlStationData(): List<FavoriteData> {
        // Favorites without an href are dropped rather than producing an entry.
        return ControlStation.loadAllFavorites().mapNotNull { controlStation ->
            controlStation.href?.let { FavoriteData(it, controlStation.deviceFavorite.sortOrder.toInt()) }
        }
    }

    override fun getFavoriteDeviceData(): List<FavoriteData> {
        return Device.loadAllFavorites().mapNotNull { device ->
            device.href?.let { FavoriteData(it, device.deviceFavorite.sortOrder.toInt()) }
        }
    }

    override fun getFavoriteZoneData(): List<FavoriteData> {
        return Zone.loadAllFavorites().mapNotNull { zone ->
            zone.href?.let { FavoriteData(it, zone.deviceFavorite.sortOrder.toInt()) }
        }
    }
    /**
     * Recomputed on every read, loading the project each time.
     */
    override val shouldShowFavorites: Boolean
        get() = FavoriteDeviceHelper().showFavoritesOnHomeScreen(Project.load())
}
