/*
 * Keeps the cached peripheral, HVAC and area flows in step with a Hydra system through the LEAP
 * data source. sync runs a staged refresh under the mutex: active zones, shades and HVACs are
 * emitted first, then areas, expanded leaf areas and favorites, then subscriptions and
 * version-gated reads. Finally the remaining leaf areas are read in the background through
 * schedulePeripheralForAreaReads and readPeripheralsForArea. Zone status notifications feed
 * readPeripheralsForZoneStatus, which reads only zones not yet known. The mutex and readAreas keep
 * these paths from overlapping or reading a leaf area twice per sync, and the cached favorites,
 * device statuses and natural light optimization data are applied to each batch as it is emitted.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.IHvacZone
import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.IZoneStatus
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.leap.common.url.ZoneStatusUrl
import com.dradalor.leap.common.url.active
import com.dradalor.leap.common.url.badBattery
import com.dradalor.leap.common.url.configurationRequired
import com.dradalor.leap.common.url.query
import com.dradalor.leap.common.url.base.LeapHref
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.data.isKeypad
import com.dradalor.unifiedbackend.data.isPico
import com.dradalor.unifiedbackend.feature.LeapVersion
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * coroutineScope is passed to the base class and is also where this class launches its collectors
 * and the background area reads; leapVersion and systemType only decide which optional reads sync
 * performs.
 */
class HydraCacheRefreshStrategy(coroutineScope: CoroutineScope,
                                private val leapDataSource: IStatusSyncLeapDataSource,
                                private val networkInterfaceRepo: INetworkInterfaceRepo,
                                private val leapVersion: LeapVersion,
                                private val systemType: SystemType
) : CacheRefreshStrategy(coroutineScope) {

    val loggerTag = LOGGER_TAG

    /**
     * Set by sync and refreshFavorites; used to mark zones and control stations as favorites and
     * to find favorites that no expanded leaf area returned.
     */
    private var favoriteZoneData = listOf<FavoriteData>()
    private var favoriteControlStationData = listOf<FavoriteData>()

    /**
     * Stays null and empty until the natural light optimization reads in sync; afterwards the
     * subscription collector replaces nloStatuses, and the next peripheral emission picks up the
     * new badges.
     */
    var nloStatuses : List<NaturalLightOptimizationStatus>? = null
    var nloDefinitions : Map<NaturalLightOptimizationHref, NaturalLightOptimization> = mapOf()
    /**
     * Filled only by the /device/status subscription collector started in sync; until its first
     * value arrives, low-battery badges are computed from null.
     */
    var deviceStatuses : List<DeviceStatus>? = null

    /**
     * _Synchronously_ get the latest state for [zoneStatuses] from Hydra
     *
     * Ensures we know about all peripherals from our [zoneStatuses]
     */
    @Suppress("SameParameterValue")
    internal suspend fun readPeripheralsForZoneStatus(zoneStatuses: List<IZoneStatus>) {
        // The lock keeps this merge from interleaving with sync or a per-area read; a notification
        // collected while sync still holds the lock waits here until sync leaves its locked stage.
        mutex.withLock {
            // Works on copies of the current lists; if a flow has no value yet the copy is null,
            // additions are skipped and null is emitted back.
            val currentPeripherals = mPeripherals.value?.toMutableList()
            val currentHvacs = mHvacsFlow.value?.toMutableList()
            for (zoneStatus in zoneStatuses) {
                // if we already know about this zone, no need to read again
                val existingPeripheral = currentPeripherals?.firstOrNull { it.id == zoneStatus.zoneHref.url }
                val existingHvac = currentHvacs?.firstOrNull { it.id == zoneStatus.zoneHref.url }
                if (existingPeripheral != null || existingHvac != null) {
                    continue
                }
                // A new peripheral has shown up, so let's go read it
                val zoneStatusResponse = leapDataSource.read(zoneStatus.zoneHref).getOrNull()
                val zoneDefinition = zoneStatusResponse?.body?.value
                if (zoneDefinition != null) {
                    // HVAC zones go to the HVAC flow, carrying their status only when it is an
                    // IHvacZoneStatus; every other zone becomes an ordinary peripheral with any
                    // matching favorite.
                    if (zoneDefinition !is IHvacZone) {
                        // Add this zone as a new peripheral
                        val favorite = favoriteZoneData.firstOrNull() { it.href == zoneDefinition.href.url }
                        val newPeripheral = zoneDefinition.asZonePeripheral(null, zoneStatus, favorite)
                        currentPeripherals?.add(newPeripheral)
                    } else {
                        // Add this hvac peripheral
                        currentHvacs?.add(HvacPeripheral(zoneDefinition, zoneStatus as? IHvacZoneStatus))
                    }
                }
            }
            // Propagate these changes to anyone listening
            mHvacsFlow.emit(currentHvacs)
            // Peripherals are deduplicated before the cached device statuses and natural light
            // optimization data are turned into badges.
            mPeripherals.emit(
                currentPeripherals?.let {
                    it.filterUnique().withLowBatteryBadges(deviceStatuses).withNloBadges(nloStatuses,
                        nloDefinitions)
                }
            )
        }
    }

    /**
     * Converts the zones inside the expanded statuses to peripherals, passing the cached favorites
     * along, and removes duplicates before returning.
     */
    private fun asHydraZonePeripherals(zoneExpandedStatuses: List<ZoneStatusExpanded>): List<Peripheral> {
        val favorites = favoriteZoneData
        val expandedZones = zoneExpandedStatuses.map { it.zone }
        val peripherals = expandedZones.asZonePeripherals(zoneExpandedStatuses,
            favorites,
            emptyList(),
            null
        )
        return peripherals.filterUnique()
    }

    /**
     * Called from sync only for LEAP 3.224 and later; none of the results is used here. An empty
     * master device list becomes null through ifEmpty, so no device status query is built for zero
     * devices.
     */
    private suspend fun handleAsyncDeviceTransferStatus() {
        leapDataSource.read(DeviceStatusUrl.configurationRequired())
        leapDataSource.subscribe(V2OperationStatusUrl)

        // Request the status of every device in the master device list
        leapDataSource.read(ProjectMasterdevicelistDevicesUrl).flatten().getOrNull()
            ?.map { it.href }
            ?.toMutableList()
            ?.ifEmpty { null }
            ?.let { DeviceStatusUrl.query(it) }
            ?.let { leapDataSource.read(it) }
    }

    private suspend fun readAreaScenes(areas: List<Area>) {
        // Nothing is read when no area lacks a parent; otherwise the childarea/areascene path
        // below the first root area is requested and the response is ignored here.
        val rootAreaHref = areas.firstOrNull { it.parent == null }?.href ?: return

        leapDataSource.read(rootAreaHref.childarea.areascene)
    }

    /**
     * Shared by sync, readPeripheralsForArea and readPeripheralsForZoneStatus. Mutex is not
     * reentrant, so none of these may call another while holding it.
     */
    private val mutex = Mutex()
    /**
     * Orders the leaf areas so that those under fewer collapsed ancestors are read first, then
     * reads each one through readPeripheralsForArea, which skips areas sync already read.
     */
    internal suspend fun schedulePeripheralForAreaReads(areas: List<Area>,
                                                       leafAreaHrefs: HashSet<String>,
                                                       collapsedAreaHrefs : HashSet<String>) {
        // We need to read from the root area, down to leaf areas, increasing our specificity
        // At the root, we have our computed values, and at every level, we take the collapse status
        // into account when adding processing
        val root = areas.firstOrNull { it.parent == null }
        root ?: return

        // Groups areas by parent href; an area without a parent is a root and is never anyone's
        // child.
        val parentToChildren = mutableMapOf<LeapHref, List<Area>>()
        for (area in areas) {
            val parent = area.parent ?: continue

            val parentHref = parent.href
            parentToChildren[parentHref] = (parentToChildren[parentHref] ?: listOf()) + area
        }

        val queue = mutableListOf(root)
        // Breadth-first walk from the root; this map holds, for each area reached, how many of its
        // ancestors are collapsed, starting at 0 for the root.
        val areaLeftToQueueTimes = mutableMapOf(root to 0)

        while (queue.isNotEmpty()) {
            val area = queue.removeFirst()

            // Counts 1 when this area itself is collapsed, so each of its children inherits it; an
            // area's own collapse flag does not count toward its own value.
            val isAreaCollapsed = if (collapsedAreaHrefs.contains(area.href.url)) 1 else 0

            // Areas without children, such as leaves, end here.
            val children = parentToChildren[area.href] ?: continue

            for (child in children) {
                // Example: root not collapsed, its child A collapsed, A's child L. A gets 0 + 0 =
                // 0 and L gets 0 + 1 = 1, so L is read after leaves with no collapsed ancestor.
                areaLeftToQueueTimes[child] = (areaLeftToQueueTimes[area] ?: 0) + isAreaCollapsed

                queue.add(child)
            }
        }

        // Only leaf hrefs are read; leaves never reached from the root sort as 0. sortedBy is
        // stable, so ties keep the order of areas.
        val orderedAreasToProcess =  areas.filter { leafAreaHrefs.contains(it.href.url) }
            .sortedBy { areaLeftToQueueTimes[it] ?: 0 }
        for (area in orderedAreasToProcess) {
            // Each call takes the mutex on its own, so zone status merges can run between areas.
            readPeripheralsForArea(area.href)
        }
    }

    /**
     * Reads the zones and control stations of [areaHref] once and merges them into the peripherals
     */
    internal suspend fun readPeripheralsForArea(areaHref: AreaHref) {
        // The check and the final append to readAreas both happen under the lock, so two callers
        // cannot read the same area twice.
        mutex.withLock {
            if (readAreas.contains(areaHref)) {
                return
            }

            // Read the associated zones of this area
            val zones = 
                leapDataSource.read(areaHref
                .associatedzone
                .status
                .expanded).flatten().getOrNull() ?: emptyList()
            // A failed zone or control station read counts as an empty list, yet the area is still
            // marked read at the end and is not retried until the next sync clears readAreas.
            val scopedZonePeripherals = asHydraZonePeripherals(zones).withNloBadges(nloStatuses,
                nloDefinitions).withLowBatteryBadges(deviceStatuses)

            // Read the associated control stations
            val controlStations =
                leapDataSource.read(areaHref.associatedcontrolstation).flatten().getOrNull() ?: emptyList()
            val scopedControlStationPeripherals =
                asControlStationPeripherals(controlStations, favoriteControlStationData)

            // HomeKit fans of this area do not come from these LEAP reads, so they are carried
            // over instead of being dropped with the area's old peripherals.
            val databaseHomekits = mPeripherals.value?.filter {
                it.parentAreaHref == areaHref.url && it.type == PeripheralType.HomeKitFan
            } ?: listOf()

            val peripheralsToUpdate = scopedZonePeripherals +
                scopedControlStationPeripherals +
                databaseHomekits

            // Everything outside this area is kept; everything inside it is replaced by the fresh
            // list.
            val peripheralsToKeepAsIs = mPeripherals.value?.filter {
                it.parentAreaHref != areaHref.url
            } ?: listOf()

            mPeripherals.emit(
                (peripheralsToKeepAsIs + peripheralsToUpdate).filterUnique()
            )

            readAreas += areaHref
        }
    }

    /**
     * Runs the base implementation first, then refreshes the cached favorites for later
     * conversions; peripherals already emitted keep their old favorite state until they are
     * rebuilt.
     */
    override suspend fun refreshFavorites(favoritesLocalDataSource: IFavoritesLocalDataSource) {
        super.refreshFavorites(favoritesLocalDataSource)

        favoriteZoneData = favoritesLocalDataSource.getFavoriteZoneData()
        favoriteControlStationData = favoritesLocalDataSource.getFavoriteControlStationData()
    }

    /**
     * Area hrefs whose peripherals were read since the current sync began; written by sync and
     * readPeripheralsForArea under the mutex.
     */
    private val readAreas = mutableListOf<AreaHref>()
    override suspend fun sync(
        areaLocalDataSource: IAreaLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource
    ): Boolean {
        Logger.info("Starting Hydra Cache Refresh")
        // Indicate we are running
        mSyncState.emit(SyncState.Running)

        // Areas read from /area, also used by the background area reads
        var areas: List<Area>? = null

        // Returning false inside withLock still releases the mutex, because withLock unlocks in a
        // finally block.
        mutex.withLock {
            readAreas.clear()

            val zoneStatusFlowSubscription = leapDataSource.subscription(ZoneStatusUrl)
            // The collector is launched before the subscribe request is sent; its merges wait for
            // the mutex held here.
            coroutineScope.launch { zoneStatusFlowSubscription.collect { readPeripheralsForZoneStatus(it) } }

            leapDataSource.subscribe(ZoneStatusUrl).onFailure {
                return false
            }

            favoriteZoneData = favoritesLocalDataSource.getFavoriteZoneData()
            favoriteControlStationData = favoritesLocalDataSource.getFavoriteControlStationData()

            // Read the active zones first
            leapDataSource.read(ZoneStatusExpandedUrl.active()).flatten().onSuccess { expandedZoneStatuses ->
                val withExistingAreas = (mPeripherals.value ?: listOf()).map {
                   // Known peripherals are kept but lose level and tilt until fresh status is
                   // applied.
                   it.copy(level = null, tilt = null)
                }
                // Emit our peripherals immediately to update the UI
                mPeripherals.emit(
                    (withExistingAreas + asHydraZonePeripherals(expandedZoneStatuses)).filterUnique().withExistingStates()
                )
            }.onFailure {
                Logger.error("Failed to read zone status for active zones. Reporting Failure.")
                return false
            }

            // Then the shades
            leapDataSource.read(ZoneStatusExpandedUrl.query(ZoneControlType.allShadeTypes())).flatten().onSuccess { expandedZoneShadeStatuses ->
                val withExistingNonShades = mPeripherals.value?.filter {
                    // All shade-type peripherals are dropped and rebuilt from the shade query;
                    // other types are kept. The HVAC step below replaces the HVAC flow outright
                    // with LEAP HVACs plus cloud thermostats.
                    !it.type.isShade()
                } ?: listOf()
                // Emit our peripherals immediately to update the UI
                mPeripherals.emit(
                    (withExistingNonShades + asHydraZonePeripherals(expandedZoneShadeStatuses)).filterUnique().withExistingStates()
                )
            }.onFailure {
                Logger.error("Failed to read zone status for shades. Reporting Failure.")
                return false
            }

            // Then the hvacs, together with the cloud thermostats
            leapDataSource.read(ZoneStatusExpandedUrl.query(ZoneControlType.hvacTypes())).flatten().onSuccess { expandedHvacsStatuses ->

                mHvacsFlow.emit(
                    expandedHvacsStatuses.map { it.zone }.asHvacs(expandedHvacsStatuses) + cloudDataSource.getCloudThermostats()
                )
            }.onFailure {
                Logger.error("Failed to read zone status for hvacs. Reporting Failure.")
                return false
            }

            Logger.info("Hydra Cache Refresh refreshed all peripherals for status bar")

            // Read all areas
             leapDataSource.read(AreaUrl).flatten().onSuccess {
                // Assigned through the lambda because areas is also needed after the lock, for the
                // scenes read and the background area reads.
                areas = it
             }.onFailure {
                Logger.error("Failed to read /area. Reporting Failure.")
                return false
            }

            if (areas.isNullOrEmpty()) {
                Logger.error("Read on /area returned no content. Reporting Failure.")
                return false
            }

            // HomeKit areas from the previous list are kept and reattached to the current root
            // area href; LEAP areas are replaced by the fresh /area result.
            val rootAreaHref = areas.firstOrNull { it.parent == null }?.href
            val updatedHomekitAreas = (mAreasFlow.value?.filter {
                it.isHomeKitArea()
            }?.map { area ->
                area.copy(parentArea = rootAreaHref?.url)
            } ?: listOf()).plus(areas.toEntities())

            mAreasFlow.emit(
                updatedHomekitAreas
            )

            // Read the zones and control stations of the expanded leaf areas
            val leafAreaHrefs = areaLocalDataSource.getExpandedLeafAreaHrefs().toSet()

            val zoneStatuses = mutableListOf<ZoneStatusExpanded>()
            val controlStations = mutableListOf<ControlStationModel>()
            // Expanded leaf areas are read here within the lock and marked in readAreas, so the
            // background reads skip them; a failed read adds nothing.
            for (leafAreaHref in leafAreaHrefs) {
                val areaHref = AreaHref(leafAreaHref)

                
                    leapDataSource.read(areaHref.associatedzone.status.expanded)
                .flatten().getOrNull()?.run(zoneStatuses::addAll)

                
                    leapDataSource.read(areaHref.associatedcontrolstation)
                .flatten().getOrNull()?.run(controlStations::addAll)

                readAreas += areaHref
            }

            // Peripherals in the expanded leaf areas are replaced, except HomeKit fans, which are
            // kept wherever they are.
            val takeAsIs = (mPeripherals.value ?: listOf()).filter {
                it.type == PeripheralType.HomeKitFan || !leafAreaHrefs.contains(it.parentAreaHref)
            }

            mPeripherals.emit(
                (takeAsIs + asHydraZonePeripherals(zoneStatuses) + asControlStationPeripherals(
                    controlStations, favoriteControlStationData
                )).filterUnique().withExistingStates()
            )

            // Favorite zones that no expanded area returned are read one by one, so favorites in
            // unread areas still get a peripheral; failed reads are dropped by mapNotNull.
            // Example: favorites Z1, Z2, Z3 with Z1 already found leads to two reads.
            val missingZoneStatuses = run {
                val missedZoneHrefs: MutableList<ZoneHref> = favoriteZoneData.toSet().map { ZoneHref(it.href) }.toMutableList()
                val foundZoneHrefs: MutableList<ZoneHref> = zoneStatuses.map {
                    it.zoneHref
                }.toMutableList()

                missedZoneHrefs.minus(foundZoneHrefs.toSet())
                    .mapNotNull { leapDataSource.read(it.status.expanded).getOrNull()?.body?.value }
            }

            // Same for favorite control stations; stations without an isPico or isKeypad device
            // are still filtered out by asControlStationPeripherals.
            val missingControlStations = run {
                val missedControlStationHrefs = favoriteControlStationData.toSet().map { ControlStationHref(it.href) }.toMutableList()
                val foundControlStationHrefs: MutableList<ControlStationHref> = controlStations.map {
                    it.href
                }.toMutableList()

                missedControlStationHrefs.minus(foundControlStationHrefs.toSet())
                    .mapNotNull { leapDataSource.read(it).getOrNull()?.body?.value }
            }

            val favoriteZoneDevices = asHydraZonePeripherals(missingZoneStatuses)
            val favoriteControlStationDevices = asControlStationPeripherals(
                missingControlStations,
                favoriteControlStationData)
            val allPeripherals = (mPeripherals.value ?: listOf()) +
                    favoriteZoneDevices +
                    favoriteControlStationDevices

            mPeripherals.emit(
                allPeripherals
                    .filterUnique()
                    .withExistingStates()
            )
        }

        Logger.info("Hydra Cache Refresh refreshed all visible peripherals")

        // The results of the reads and subscriptions from here on are not used directly in this
        // method.
        leapDataSource.read(ServiceUrl)


        // Subscribe to timeclock status
        leapDataSource.subscribe(TimeclockStatusUrl)
        networkInterfaceRepo.readNetworkInterface()

        // Read the scenes of the root area
        readAreaScenes(areas ?: emptyList())

        // Read async device transfer state
        if (leapVersion >= LeapVersion(3, 224)) {
            handleAsyncDeviceTransferStatus()
        }

        // Read the devices with a bad battery
        if (leapVersion >= LeapVersion(3, 232) && systemType != SystemType.Athena) {
            leapDataSource.read(DeviceStatusUrl.badBattery())
        }

        // Subscribe to device status url so we know if we display the battery icon
        run {
            // deviceStatuses is updated only by this collector and is read when later batches are
            // badged; a subscribe failure makes sync return false even though peripherals were
            // already emitted.
            val deviceStatusSubscription = leapDataSource.subscription(DeviceStatusUrl)
            coroutineScope.launch { deviceStatusSubscription.collect { deviceStatuses = it } }

            leapDataSource.subscribe(DeviceStatusUrl).onFailure {
                Logger.error("Failed to subscribe to /device/status. Reporting Failure.")
                return false
            }

            // Read project contact info
            leapDataSource.read(ProjectContactinfoUrl).flatten()
        }

        if (leapVersion >= LeapVersion(3, 216)) {
            // Failed reads fall back to empty values, so badges are computed from nothing instead
            // of from earlier data.
            nloStatuses = leapDataSource.read(SystemNaturallightoptimizationStatusUrl).flatten().getOrNull() ?: listOf()
            nloDefinitions = leapDataSource.read(SystemNaturallightoptimizationUrl).flatten().getOrNull()?.associateBy { it.href } ?: mapOf()

            // This re-emission runs outside the mutex.
            mPeripherals.emit(mPeripherals.value?.let { it.withNloBadges(nloStatuses, nloDefinitions) })

            run {
                val nloStatusSubscription = leapDataSource.subscription(SystemNaturallightoptimizationStatusUrl)
                // Later status updates only replace the cache; peripherals get the new badges at
                // their next emission.
                coroutineScope.launch { nloStatusSubscription.collect { nloStatuses = it } }
            }
        }

        // Read the remaining areas in the background
        coroutineScope.launch {
            // sync returns true without waiting for these reads; the leaf and collapsed hrefs are
            // copied into HashSets for the lookups.
            schedulePeripheralForAreaReads(areas ?: emptyList(),
                HashSet(areaLocalDataSource.getLeafAreaHrefs()),
                HashSet(areaLocalDataSource.getCollapsedAreaHrefs()))
        }

        Logger.info("Hydra Cache Refresh Finished Successfully.")

        return true
    }

    private fun asControlStationPeripherals(
        controlStations: List<ControlStationModel>,
        favoriteControlStationData: List<FavoriteData>
    ): List<Peripheral>  {
        // Keeps a control station when any ganged device is a Pico or keypad, and also when
        // AssociatedGangedDevices is null; an empty list makes any return false, so such a station
        // is dropped. Example: one other device plus a Pico is kept, the other device alone is
        // dropped.
        return controlStations.filter {
            val deviceModels = it.AssociatedGangedDevices?.map {
                it.Device
            }
            deviceModels?.any {
                val deviceType = it.DeviceType
                if (deviceType != null && (deviceType.isPico() || deviceType.isKeypad())) {
                    return@any true
                } else {
                    return@any false
                }
            } ?: true
        }.map {
            // A matching favorite supplies sortOrder and isFavorite; non-favorites get a null sort
            // order.
            val favorite = favoriteControlStationData.firstOrNull { favorite -> favorite.href == it.href.url }
            Peripheral(
                controlStation = it,
                sortOrder = favorite?.sortOrder,
                isFavorite = favorite != null
            )
        }.filterUnique()
    }
}
