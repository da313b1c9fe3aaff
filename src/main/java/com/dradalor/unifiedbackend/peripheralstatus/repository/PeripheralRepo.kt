/*
 * Keeps app-facing state flows of areas, peripherals and HVAC devices filled from a persisted
 * cache and from live sync, and sends user commands to the lighting system. At construction it
 * reads the cache synchronously, hands it to the refresh strategy, then starts long-lived
 * coroutines that sync the flows and derive a favorites area from the area and peripheral lists.
 * Command and refresh methods launch on the injected scope and return at once. Each non-empty
 * cache write is tagged with a new fetch id, and a successful hydration starts a cleaner using the
 * fetch threshold read beforehand.
 */
package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.leap.color.GroupLightingLevelParameterModel
import com.dradalor.leap.common.leapdatasource.IAreaLeapDataSource
import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.AreaCommand
import com.dradalor.leap.common.model.MultiZoneCommand
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ZoneCommandprocessorUrl
import com.dradalor.leap.common.url.lights
import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.CacheRefreshStrategy
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.HydraCacheRefreshStrategy
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IHomeKitDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.KMMAreaLocalDataSource
import com.dradalor.unifiedbackend.persistence.ITransacterWrapper
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * All flows start as null, meaning not yet written; the favorites combiner below does nothing
 * until both areas and peripherals are non-null.
 */
class PeripheralRepo(
    internal val cacheRefreshStrategy: CacheRefreshStrategy,
    internal val txr: ITransacterWrapper<Peripheral>,
    internal val zoneLeapDataSource: IZoneLeapDataSource,
    private val areaLeapDataSource: IAreaLeapDataSource,
    internal val coroutineScope: CoroutineScope
) : IPeripheralRepo {

    /**
     * Keyed by area id and read by applyAreas and setIsExpanded. It is assigned inside init's
     * runBlocking before any coroutine is launched, so none of them can see it uninitialized.
     */
    internal lateinit var cachedAreas: MutableMap<String, Area>
    internal val mPeripherals = MutableStateFlow<List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral>?>(null)
    override val peripherals = mPeripherals as StateFlow<List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral>?>

    internal val mHvac = MutableStateFlow<List<HvacPeripheral>?>(null)
    override val hvac: StateFlow<List<HvacPeripheral>?> = mHvac

    internal val mAreas = MutableStateFlow<List<Area>?>(null)
    override val areas: StateFlow<List<Area>?> = mAreas

    /**
     * Forwarded unchanged from the refresh strategy.
     */
    override val syncState = cacheRefreshStrategy.syncState

    init {
        // Seed the refresh strategy with the persisted cache before live updates start.
        runBlocking {
            val areas = getAreasFromCache()
            cachedAreas = areas.associateBy { it.id }.toMutableMap()
            // The favorites area is withheld from the strategy because it is rebuilt below from
            // the peripherals' favorite flags.
            val nonFavorites = areas.filter { it.id != favoritesAreaId }
            val peripherals = getPeripheralsFromCache()
            val hvac = getHvacsFromCache()
            cacheRefreshStrategy.initWithCache(nonFavorites, peripherals, hvac)
        }
        // All sync coroutines are children of one launch on the injected scope, so cancelling that
        // scope stops them together. AreasSyncBlock is handed its own child scope.
        coroutineScope.launch {
            launch { PeripheralsSyncBlock(this@PeripheralRepo)() }
            launch { HvacSyncBlock(this@PeripheralRepo)() }
            launch { AreasSyncBlock(this@PeripheralRepo)(this) }
            launch { SyncStateObserver(this@PeripheralRepo).observe() }
            launch {
                // Writing mAreas at the end of this block re-triggers combine. It settles because
                // StateFlow drops a value equal to the current one, and the rebuilt list
                // (favorites first, then the rest) is equal on the second pass. A pair that a newer
                // area list has overtaken writes nothing, so it cannot put the older list back.
                combine(mAreas, mPeripherals, ::Pair).collectLatest { (areas, peripherals) ->
                    if (areas == null || peripherals == null) return@collectLatest
                    // Reusing the existing favorites entry keeps fields changed on it, such as
                    // isExpanded through setIsExpanded, across rebuilds.
                    val existingFavorites = areas.firstOrNull { it.id == favoritesAreaId } ?: getNewFavoritesArea()
                    val favoritePeripherals = peripherals.toFavorites(existingFavorites)
                    val areasWithoutFavorites = areas.filter { it.id != favoritesAreaId }
                    // The favorites area appears only while some peripheral is a favorite; for
                    // example, [favorites, A, B] with no favorite peripherals becomes [A, B].
                    val favorites = if (favoritePeripherals.isNotEmpty()) listOf(existingFavorites) else emptyList()
                    // compareAndSet writes only if mAreas still holds the exact list this pass
                    // started from.
                    mAreas.compareAndSet(areas, favorites + areasWithoutFavorites)
                }
            }
        }
    }

    /**
     * This gives a peripheral the name of its cached parent area. Peripherals with
     * no parentAreaHref, or whose area is not cached, pass through unchanged. Names are applied
     * only when peripherals are emitted, so a later area rename shows up on the next peripheral
     * emission.
     */
    internal fun applyAreas(peripherals: List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral>) = peripherals.map { peripheral ->
        peripheral.copy(
            parentAreaName = peripheral.parentAreaHref?.let { href ->
                cachedAreas[href]
            }?.name ?: return@map peripheral
        )
    }

    /**
     * A failed or empty query yields an empty list, so construction still finishes.
     */
    private suspend fun getAreasFromCache(): List<Area> =
        txr.query(AreasFromCacheQuery).getOrNull() ?: emptyList()

    private suspend fun getHvacsFromCache(): List<HvacPeripheral> =
        txr.query(HvacsFromCacheQuery).getOrNull()?.map { HvacPeripheral(it, null) } ?: emptyList()

    internal fun getNewFavoritesArea() =
        Area(favoritesAreaId, 1L, L10n.headerFavoriteDevices(), "", null, true)

    /**
     * Each peripheral costs two more queries; either failing gives an empty list for that part
     * rather than dropping the peripheral. States reduce to a set of types, so duplicates
     * collapse.
     */
    private suspend fun getPeripheralsFromCache(): List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral> {
        val peripherals = txr.query(PeripheralsFromCacheQuery).getOrNull() ?: return emptyList()

        return peripherals.map { peripheral ->
            com.dradalor.unifiedbackend.peripheralstatus.Peripheral(
                peripheral,
                txr.query(AssociatedDeviceQuery(peripheral)).getOrElse { emptyList() },
                null,
                states = txr.query(StatesForPeripheralQuery(peripheral))
                    .getOrElse { emptyList() }
                    .map { it.type }
                    .toSet()
            )
        }
    }

    /**
     * Records a new fetch action, then reads the latest fetch id to tag the write that follows; no
     * result gives 0.
     */
    private suspend fun newFetch(): Long {
        txr.exec(SetFetchAction)
        return txr.query(LatestFetchQuery).getOrNull()?.first() ?: 0L
    }

    internal suspend fun updateAreaCache(newAreas: List<Area>) {
        // An empty batch returns before newFetch, so no fetch record is created and the cached
        // areas stay as they were.
        if (newAreas.isEmpty()) return
        txr.exec(AreaCacheUpdate(newAreas, newFetch()))
    }

    internal suspend fun updateHvacCache(newHvacs: List<HvacPeripheral>) {
        // As with areas, an empty list writes nothing and creates no fetch record.
        if (newHvacs.isEmpty()) return
        txr.exec(HvacCacheUpdate(newHvacs, newFetch()))
    }

    internal suspend fun updatePeripheralCache(newPeripherals: List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral>) {
        // As with areas, an empty list writes nothing and creates no fetch record.
        if (newPeripherals.isEmpty()) return
        txr.exec(PeripheralCacheUpdate(newPeripherals, newFetch()))
    }

    /**
     * Stops only the refresh strategy; the collectors launched in init keep running.
     */
    suspend fun terminatePeripheralCache() {
        cacheRefreshStrategy.stop()
    }

    /**
     * Returns immediately; the command runs on the scope and its outcome is not reported to the
     * caller.
     */
    override fun setActive(id: String, type: PeripheralType, active: Boolean, isColorTuneDimmedLevelSupported: Boolean) {
        coroutineScope.launch {
            setActive(active, isColorTuneDimmedLevelSupported, type, id)
        }
    }

    /**
     * Sends one multi-zone command for every shade; no result is returned.
     */
    override fun closeAllShades() {
        coroutineScope.launch {
            zoneLeapDataSource.create(ZoneCommandprocessorUrl, MultiZoneCommandBody(MultiZoneCommand.GoToMixedLevel.CloseAllShades))
        }
    }

    override fun openAllShades() {
        coroutineScope.launch {
            zoneLeapDataSource.create(ZoneCommandprocessorUrl, MultiZoneCommandBody(MultiZoneCommand.GoToMixedLevel.OpenAllShades))
        }
    }

    /**
     * Same as the shade commands, but aimed at the lights variant of the zone command URL.
     */
    override fun turnAllLightsOff() {
        coroutineScope.launch {
            zoneLeapDataSource.create(
                ZoneCommandprocessorUrl.lights(),
                MultiZoneCommandBody(MultiZoneCommand.GoToMixedLevel.TurnAllLightsOff)
            )
        }
    }


    /**
     * The first area without a parent is used as the root and sent a group lighting level of 0. If
     * areas are not loaded yet or no root exists, nothing is sent.
     */
    override fun turnGroupLightingLevelAllLightsOff() {
        areas.value?.find { it.parentArea == null }?.let { rootArea ->
            coroutineScope.launch {
                areaLeapDataSource.create(
                    AreaHref(rootArea.id).commandprocessor,
                    AreaCommandBody(
                        AreaCommand.GoToGroupLightingLevel(
                            GroupLightingLevelParameterModel.createGroupLightingLevelModel(
                                0.0f,
                                null,
                                null
                            )
                        )
                    )
                )
            }
        } ?: {}
    }

    /**
     * The favorites area is built locally, so there is no system area to read for it.
     */
    override fun readPeripheralsForArea(areaHref: String) {
        if (areaHref == favoritesAreaId) return
        coroutineScope.launch {
            // Only the Hydra strategy supports per-area reads; with any other strategy this launch
            // does nothing.
            if(cacheRefreshStrategy is HydraCacheRefreshStrategy)
            cacheRefreshStrategy.readPeripheralsForArea(AreaHref(areaHref))
        }
    }

    override suspend fun hydratePeripheralCache(favoritesLocalDataSource: IFavoritesLocalDataSource,
                                                cloudDataSource: ICloudDataSource): Boolean {
        // The threshold is read before go runs, so it reflects fetch records from before this
        // refresh's cache writes.
        val threshold: Long = txr.query(ThresholdFetchQuery).getOrNull()?.firstOrNull() ?: 0L
        val result = cacheRefreshStrategy.go(KMMAreaLocalDataSource(this), favoritesLocalDataSource, cloudDataSource)
        // The cleaner runs only after a successful refresh and is not awaited; the result returns
        // at once.
        if(result) coroutineScope.launch { FetchTableCleaner(this@PeripheralRepo, threshold).clean() }
        return result
    }

    override fun refreshFavorites(favoritesLocalDataSource: IFavoritesLocalDataSource) {
        coroutineScope.launch {
            cacheRefreshStrategy.refreshFavorites(favoritesLocalDataSource)
        }
    }

    /**
     * Updates the in-memory area, publishes every cached area, then persists the flag. An unknown
     * id still republishes and runs the persist action.
     */
    override fun setIsExpanded(areaId: String, isExpanded: Boolean) {
        coroutineScope.launch {
            cachedAreas[areaId]?.copy(isExpanded = isExpanded)?.let { cachedAreas[areaId] = it }
            // This list is in map insertion order; the combiner then rebuilds it with favorites
            // first when favorites exist.
            mAreas.emit(cachedAreas.values.toList())
            txr.exec(SetExpandedAction(isExpanded, areaId))
        }
    }

    override fun refreshHomeKitFans(homeKitDataSource: IHomeKitDataSource) {
        coroutineScope.launch {
            cacheRefreshStrategy.refreshHomeKitFans(homeKitDataSource)
        }
    }

    companion object {
        /**
         * Shared by init, the combiner, readPeripheralsForArea and getNewFavoritesArea to
         * recognize and build the favorites area.
         */
        internal val favoritesAreaId = "favoritesArea"
    }
}

/** The favorite peripherals, placed in the favorites area. */
internal fun List<com.dradalor.unifiedbackend.peripheralstatus.Peripheral>.toFavorites(favoritesArea: Area) =
    filter { it.isFavorite }.map { it.copy(parentAreaHref = favoritesArea.id, parentAreaName = favoritesArea.name) }
