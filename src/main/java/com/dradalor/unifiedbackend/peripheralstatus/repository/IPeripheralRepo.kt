/*
 * Declares a peripheral repository contract that publishes areas, HVAC units, peripherals and sync
 * state as StateFlows, and offers calls that fill or refresh that state from data sources passed
 * in by the caller, plus commands for shades and lights.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IHomeKitDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.SyncState
import kotlinx.coroutines.flow.StateFlow

interface IPeripheralRepo {
    /**
     * All three list flows are nullable, so collectors must handle null apart from an empty list.
     */
    val areas: StateFlow<List<Area>?>
    val hvac: StateFlow<List<HvacPeripheral>?>
    val peripherals: StateFlow<List<Peripheral>?>
    val syncState: StateFlow<SyncState>

    /**
     * The result is a nullable Boolean, so callers must handle three outcomes.
     */
    suspend fun hydratePeripheralCache(favoritesLocalDataSource: IFavoritesLocalDataSource, cloudDataSource: ICloudDataSource): Boolean?
    fun readPeripheralsForArea(areaHref: String)
    /**
     * The data source is passed on each call rather than held by the repository.
     */
    fun refreshHomeKitFans(homeKitDataSource: IHomeKitDataSource)
    fun refreshFavorites(favoritesLocalDataSource: IFavoritesLocalDataSource)
    /**
     * The id is paired with a PeripheralType, so the same id string may need its type to be
     * resolved.
     */
    fun setActive(id:String, type: PeripheralType, active: Boolean, isColorTuneDimmedLevelSupported: Boolean)
    fun setIsExpanded(areaId: String, isExpanded: Boolean)
    fun openAllShades()
    fun closeAllShades()
    fun turnGroupLightingLevelAllLightsOff()
    fun turnAllLightsOff()
}
