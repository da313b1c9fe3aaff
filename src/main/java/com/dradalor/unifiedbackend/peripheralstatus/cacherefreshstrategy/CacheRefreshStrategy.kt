/*
 * Keeps shared state flows of peripherals, HVAC units and areas, and runs refreshes of that state
 * through a subclass-defined sync. go() allows one refresh job at a time under a mutex: a new call
 * cancels the running job and starts another in the class's scope, and a caller whose job was
 * replaced waits for the replacement's result instead. The other suspend methods read the current
 * flow values, rebuild them from favorites, zone statuses or HomeKit fans, and emit the result.
 * The companion picks the Rockhopper or Hydra subclass from the system type.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.IZoneStatus
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.feature.LeapVersion
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.isRockhopper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Strategy for Syncing Peripherals
abstract class CacheRefreshStrategy(protected val coroutineScope: CoroutineScope) {

    // Peripherals Flow Sourced by different implementations
    internal val mPeripherals = MutableStateFlow<List<Peripheral>?>(null)
    val peripherals: StateFlow<List<Peripheral>?> = mPeripherals

    /**
     * Stays null until the cache or a subclass emits a list; refreshCloudThermostats does nothing
     * while it is null.
     */
    protected val mHvacsFlow = MutableStateFlow<List<HvacPeripheral>?>(null)
    val hvacs: StateFlow<List<HvacPeripheral>?> = mHvacsFlow

    protected val mAreasFlow = MutableStateFlow<List<Area>?>(null)
    val areas: StateFlow<List<Area>?> = mAreasFlow

    /**
     * Starts as NotStarted, and no method in this class changes it.
     */
    internal val mSyncState = MutableStateFlow<SyncState>(SyncState.NotStarted)
    val syncState: StateFlow<SyncState> = mSyncState

    private val cacheRefreshJobMutex = Mutex()
    /**
     * Written only while holding cacheRefreshJobMutex; stop() clears it, and so does the end of
     * go() once the job has completed.
     */
    private var unsafeCacheRefreshJob: Deferred<Boolean>? = null

    /**
     * The returned success flag is what go() hands back to its caller.
     */
    abstract suspend fun sync(
        areaLocalDataSource: IAreaLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource
    ): Boolean

    internal suspend fun initWithCache(cachedAreas: List<Area>, cachedPeripherals: List<Peripheral>, cachedHvacs: List<HvacPeripheral>) {
        mAreasFlow.emit(cachedAreas)
        mPeripherals.emit(cachedPeripherals)
        mHvacsFlow.emit(cachedHvacs)
    }

    /**
     * Does nothing while peripherals is null. A favorite matches when its href equals the
     * peripheral id or any device href, and the first match supplies sortOrder. For example, a
     * peripheral with id A and device href D gets isFavorite true from a favorite whose href is D,
     * and a peripheral with no match gets isFavorite false and sortOrder null.
     */
    internal open suspend fun refreshFavorites(favoritesLocalDataSource: IFavoritesLocalDataSource) {
        Logger.info("$LOGGER_TAG refreshFavorites(): running")
        mPeripherals.value?.let { peripherals ->
            val allFavorites = favoritesLocalDataSource.getAllFavoriteData().toSet()
            val updatedPeripherals = peripherals.map { peripheral ->
                val allAssociatedHrefs = setOf(peripheral.id) + peripheral.devices.map { it.deviceHref }
                val favoriteEntitiesForPeripheral = allFavorites
                    .find{ favoriteEntity -> favoriteEntity.href in allAssociatedHrefs }
                peripheral.copy(
                    isFavorite = favoriteEntitiesForPeripheral != null,
                    sortOrder = favoriteEntitiesForPeripheral?.sortOrder
                )
            }
            mPeripherals.emit(updatedPeripherals)
        }
    }

    private suspend fun refreshCloudThermostats(cloudDataSource: ICloudDataSource) {
        Logger.info("$LOGGER_TAG refreshCloudThermostats(): running")
        mHvacsFlow.value?.let { previousHvacsList ->
            val cloudThermostats = cloudDataSource.getCloudThermostats()
            // Existing entries come first in the combined list, before filterUnique runs on it.
            val updatedHvacsList = previousHvacsList + cloudThermostats

            mHvacsFlow.emit(updatedHvacsList.filterUnique())
        }
    }

    /**
     * A status matches by zoneHref.url equal to the id, and unmatched items are left unchanged. A
     * null list is emitted back as null.
     */
    internal suspend fun updateZonePeripherals(zoneStatuses: List<IZoneStatus>) {
        Logger.info("$LOGGER_TAG updateZonePeripherals(): running")
        val currentPeripherals = mPeripherals.value
        val newPeripherals = currentPeripherals?.map { peripheral ->
            val associatedZoneStatus = zoneStatuses.find { it.zoneHref.url == peripheral.id }
            associatedZoneStatus?.let { peripheral.withStatus(it).updateTimerStatus() } ?: peripheral
        }
        mPeripherals.emit(newPeripherals)

        val currentHvacs = mHvacsFlow.value
        val newHvacs = currentHvacs?.map { hvac ->
            val associatedHvacStatus = zoneStatuses.find { it.zoneHref.url == hvac.id } as? IHvacZoneStatus
            associatedHvacStatus?.let { status ->
                hvac.copy(
                    currentTemp = status.currentTemp
                )
            } ?: hvac
        }
        mHvacsFlow.emit(newHvacs)
    }

    internal suspend fun go(
        areaLocalDataSource: IAreaLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource
    ): Boolean {
        // Cancelling and replacing inside the lock means two concurrent calls cannot both start
        // jobs that stay unaware of each other.
        cacheRefreshJobMutex.withLock {
            // Stop any job that is in progress before starting a new one
            unsafeCacheRefreshJob?.cancel("stopping sync to start a new one")

            // The job runs in the class's scope, so cancelling the caller does not cancel the
            // refresh. Cloud thermostats are merged before sync runs.
            val deferredRefresh = coroutineScope.async {
                refreshCloudThermostats(cloudDataSource)
                sync(areaLocalDataSource, favoritesLocalDataSource, cloudDataSource)
            }
            unsafeCacheRefreshJob = deferredRefresh
        }

        var isSuccessful = false
        // A CancellationException here means either this caller was cancelled, which ensureActive
        // rethrows, or the job itself was cancelled. If another go() replaced it, the loop awaits
        // the new job and returns its result. After stop(), the field is null, so the next pass
        // breaks and returns false. If the field still holds the same cancelled job, the loop
        // breaks with false.
        while (true) {
            val job = unsafeCacheRefreshJob ?: break

            try {
                isSuccessful = job.await()
                break
            } catch (e: CancellationException) {
                currentCoroutineContext().ensureActive()
                val replaced = cacheRefreshJobMutex.withLock {
                    // wait until the job that replaced the canceled one has been set
                    unsafeCacheRefreshJob !== job
                }
                if (!replaced) break
            }
        }

        cacheRefreshJobMutex.withLock {
            // Only a completed job is cleared, so a newer job still running from another go() call
            // is kept.
            if (unsafeCacheRefreshJob?.isCompleted == true) unsafeCacheRefreshJob = null
        }
        return isSuccessful
    }

    /**
     * Fans attach to an existing area with the same name as their parentAreaName. Otherwise a new
     * area is built under the first area with no parent, or under a null id when there is none.
     * All HomeKit areas and HomeKitFan peripherals are then replaced by the new sets, so fans that
     * are no longer reported are dropped.
     */
    internal suspend fun refreshHomeKitFans(homeKitDataSource: IHomeKitDataSource) {
        val areaMapByNames = mAreasFlow.value?.associateBy { it.name } ?: mapOf()
        val rootArea = mAreasFlow.value?.firstOrNull { it.parentArea == null }
        val newHomeKitAreas = mutableSetOf<Area>()
        val newFans = mutableSetOf<Peripheral>()
        homeKitDataSource.getHomeKitFans().forEach {
            val homeKitArea = areaMapByNames[it.parentAreaName] ?: constructHomeKitArea(it.parentAreaName, rootArea?.id)
            newHomeKitAreas.add(homeKitArea)
            newFans.add(it.copy(parentAreaHref = homeKitArea.id))
        }

        Logger.info("$LOGGER_TAG refreshHomeKitFans(): fans = [${newFans.joinToString{ it.name }}]")

        // Update categories state flow
        val categoriesWithoutHomeKit = mAreasFlow.value?.filterNot { it.isHomeKitArea() } ?: listOf()
        mAreasFlow.emit(categoriesWithoutHomeKit + newHomeKitAreas)

        // Update peripherals state flow
        val peripheralsWithoutHomeKit = mPeripherals.value?.filter { it.type != PeripheralType.HomeKitFan }
            ?: listOf()
        mPeripherals.emit(peripheralsWithoutHomeKit + newFans)
    }

    /**
     * A go() call awaiting the cancelled job sees a null field and returns false.
     */
    suspend fun stop() {
        cacheRefreshJobMutex.withLock {
            unsafeCacheRefreshJob?.cancel("intentionally stopped sync")
            unsafeCacheRefreshJob = null
        }
    }

    /**
     * Keeps each peripheral's states from the current peripherals flow, matched by id; ids not
     * present there keep their own states.
     */
    protected fun List<Peripheral>.withExistingStates(): List<Peripheral> {
        val peripheralStates = peripherals.value?.associate { it.id to it.states } ?: mapOf()
        return map {
            val existingStates = peripheralStates[it.id]
            if (existingStates != null) {
                it.copy(states = existingStates)
            } else {
                it
            }
        }
    }

    companion object {
        /**
         * Both subclasses get their own NetworkInterfaceRepo over the same leapDataSource. Only
         * Rockhopper gets the timer repo and PresetReader, and only Hydra gets leapVersion and
         * systemType.
         */
        fun init(
            systemType: SystemType,
            coroutineScope: CoroutineScope,
            leapDataSource: IStatusSyncLeapDataSource,
            leapVersion: LeapVersion,
            timerRepo: ICountdownTimerRepo
        ): CacheRefreshStrategy {
            return if (systemType.isRockhopper()) {
                RockhopperCacheRefreshStrategy(
                    coroutineScope = coroutineScope,
                    leapDataSource = leapDataSource,
                    networkInterfaceRepo = NetworkInterfaceRepo(
                        leapDataSource = leapDataSource,
                        analyticsReporter = AnalyticsReporter
                    ),
                    timerRepo = timerRepo,
                    presetReader = PresetReader
                )
            } else {
                HydraCacheRefreshStrategy(
                    coroutineScope = coroutineScope,
                    leapDataSource = leapDataSource,
                    networkInterfaceRepo = NetworkInterfaceRepo(
                        leapDataSource = leapDataSource,
                        analyticsReporter = AnalyticsReporter
                    ),
                    leapVersion = leapVersion,
                    systemType = systemType
                )
            }
        }
    }
}
