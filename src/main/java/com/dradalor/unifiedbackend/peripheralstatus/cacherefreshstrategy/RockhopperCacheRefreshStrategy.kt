/*
 * Rebuilds the cached areas, thermostats and peripherals from a LEAP processor and keeps them live
 * through subscriptions. sync reads zones, devices, statuses and areas in a fixed order and
 * returns false at the first required read or subscribe that fails. It then emits one combined
 * peripheral list and layers on timer, occupancy and natural-light badges, each pass re-emitting
 * mPeripherals from its latest value. asDeviceOnlyPeripherals uses keypadGroupKey and
 * occupancyGroupKey to fold devices into grouped peripherals. Each subscription's collector is
 * launched on coroutineScope before subscribe is called.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonGroupProgrammingType
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.EngravingKit
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneStatusUrl
import com.dradalor.leap.common.url.ZoneUrl
import com.dradalor.leap.utility.devices
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.data.isSensor
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The coroutineScope goes to the base class and runs the status collectors and syncTimers, which
 * can outlive a single sync call.
 */
internal class RockhopperCacheRefreshStrategy(
    coroutineScope: CoroutineScope,
    private val leapDataSource: IStatusSyncLeapDataSource,
    private val networkInterfaceRepo: INetworkInterfaceRepo,
    internal val timerRepo: ICountdownTimerRepo,
    private val presetReader: IPresetReader
) : CacheRefreshStrategy(coroutineScope) {
    internal val loggerTag = LOGGER_TAG

    /**
     * only return buttons which are
     * - button 0
     * - have a programming model
     * - on a pico 3 button raise/lower device
     */
    private fun getAllButtonZeroOnPico3BRL(
        devices: List<DeviceModel>,
        buttons: List<ButtonModel>,
        buttonGroups: List<ButtonGroupModel>
    ): List<ButtonModel> {
        // A button is kept only if it is number 0, has a programming model, and its parent button
        // group's parent device is a Pico3ButtonRaiseLower; both parent lookups are linear scans
        // by href.
        return buttons.filter {
            if (it.ButtonNumber != 0 || it.ProgrammingModel == null)
                return@filter false

            // If the group or device is not found in the lists, device ends up null, the type
            // comparison below is false, and the button is dropped.
            val buttonGroup = buttonGroups.firstOrNull { group -> group.href == it.Parent?.href }
            val device = devices.firstOrNull { device -> device.href == buttonGroup?.Parent?.href }

            device?.DeviceType == DeviceType.Pico3ButtonRaiseLower
        }
    }

    /**
     * Returns the appropriate keypad group name for keypads with the given area and engraving kit.
     */
    private fun getKeypadGroupName(
        keypadGroupMap: Map<Pair<AreaHref?, EngravingKit>, List<DeviceModel>>,
        areaHref: AreaHref?,
        kit: EngravingKit,
        devices: List<DeviceModel>
    ): String {
        // The base name depends only on how many devices share this group, so a single keypad gets
        // the singular name and two or more get the plural one.
        var defaultName = if (devices.size > 1) L10n.multipleDeviceNameKeypad() else L10n.deviceNameKeypad()

        // multiple groups exist in the same areaHref
        if (keypadGroupMap.keys.count { it.first == areaHref } > 1) {
            // Kits with no category format here keep the base name even when they share an area.
            defaultName = when (kit) {
                EngravingKit.LivingRoom -> L10n.keypadCategoryEntertainFmt(defaultName)
                EngravingKit.Kitchen -> L10n.keypadCategoryCookingFmt(defaultName)
                EngravingKit.AnyRoomRelax -> L10n.keypadCategoryRelaxFmt(defaultName)
                EngravingKit.Bedside -> L10n.keypadCategoryGoodnightFmt(defaultName)
                EngravingKit.HomeAway -> L10n.keypadCategoryHomeawayFmt(defaultName)
                else -> defaultName
            }
        }

        return defaultName
    }

    /**
     * A null result means the device does not join a keypad group and stays a plain device
     * peripheral; otherwise it returns its grouping key.
     */
    private fun keypadGroupKey(buttonGroups: List<ButtonGroupModel>, device: DeviceModel): Pair<AreaHref?, EngravingKit>? {
        /**
         * All keypads with a configured engraving kit (except Custom and UniversalRoomLights)
         */
        val kit = device.EngravingKit ?: return null

        // exclude custom keypad and UniversalRoomLights
        if (kit == EngravingKit.Custom || kit == EngravingKit.UniversalRoomLights)
            return null

        // only return devices with a Freeform ButtonGroup
        val hasFreeForm = device.ButtonGroups?.any { buttonGroups.find { g -> g.href == it.href }?.ProgrammingType == ButtonGroupProgrammingType.Freeform } ?: false
        // Each of the device's button group hrefs is resolved against the fetched buttonGroups
        // list. A device with no ButtonGroups, or whose groups are all missing from that list, is
        // treated as having no Freeform group.
        if (!hasFreeForm)
            return null

        // Devices with no associated area share a null area in the key, so they group by kit
        // alone.
        return device.AssociatedArea?.href to kit
    }

    /**
     * Only the device's first occupancy sensor is matched, against the first occupancy group that
     * lists it. A device without sensors or without a matching group gets null and is not grouped.
     */
    private fun occupancyGroupKey(occupancyGroups: List<OccupancyGroup>, device: DeviceModel): Pair<AreaHref?, OccupancyGroup>? {
        val deviceSensorHref = device.OccupancySensors?.firstOrNull()?.href ?: return null
        val occupancyGroup = occupancyGroups.firstOrNull { group ->
            group.AssociatedSensors?.any { association ->
                association.OccupancySensor.href == deviceSensorHref
            } == true
        } ?: return null

        // The area is part of the key, so one occupancy group whose devices sit in two areas
        // yields two peripherals.
        return device.AssociatedArea?.href to occupancyGroup
    }

    /**
     * Each read suspends in turn. If the programming model read fails or has no Preset, nothing
     * further is read. Otherwise the six assignment endpoints are read, and their results are
     * discarded here.
     */
    private suspend fun readSonosPresets(hrefPM: ProgrammingModelHref) {
        val response = leapDataSource.read(hrefPM)
        val model = response.getOrNull()
        model?.body
            ?.value?.Preset?.href
            ?.let { presetHref ->
                leapDataSource.read(presetHref.playpausetoggleassignment)
                leapDataSource.read(presetHref.favoritecycleassignment)
                leapDataSource.read(presetHref.nexttrackassignment)
                leapDataSource.read(presetHref.raiselowerassignment)
                leapDataSource.read(presetHref.sonosplayassignment)
                leapDataSource.read(presetHref.pauseassignment)
            }
    }

    /**
     * Device-only devices end up either in an occupancy group, in a keypad group, or as their own
     * peripheral. The result is ordered plain devices, then occupancy groups, then keypad groups,
     * and goes through filterUnique last.
     */
    internal fun asDeviceOnlyPeripherals(
        devices: List<DeviceModel>,
        favoriteDeviceData: List<FavoriteData>,
        occupancyGroups: List<OccupancyGroup>,
        buttonGroups: List<ButtonGroupModel>,
    ): List<Peripheral> {
        val keypadGroupMap = mutableMapOf<Pair<AreaHref?, EngravingKit>, List<DeviceModel>>()
        val occupancyGroupMap = mutableMapOf<Pair<AreaHref?, OccupancyGroup>, List<DeviceModel>>()

        // The occupancy key is tried first, so a device that also qualifies as a Freeform keypad
        // is grouped by occupancy. Returning null removes grouped devices from the plain list.
        val devices = devices.filter { Peripheral.isDeviceOnlyPeripheral(it) }
            .mapNotNull { device ->
                occupancyGroupKey(occupancyGroups, device)?.let {
                    // Each insert builds a new list, so members keep the order of the input
                    // devices.
                    occupancyGroupMap[it] = (occupancyGroupMap[it] ?: listOf()) + device
                    return@mapNotNull null
                }

                keypadGroupKey(buttonGroups, device)?.let {
                    keypadGroupMap[it] = (keypadGroupMap[it] ?: listOf()) + device
                    return@mapNotNull null
                }

                device
            }

        // device only peripherals - keypads, phantom elc
        val devicePeripherals = devices.map { device ->
            val favoriteDeviceDataItem = favoriteDeviceData.firstOrNull { it.href == device.href.url }

            // A device counts as a favorite when some favorite entry matches its href url, and
            // that entry's sortOrder is used. With no match, sortOrder is null and isFavorite is
            // false.
            Peripheral(
                device = device,
                sortOrder = favoriteDeviceDataItem?.sortOrder,
                isFavorite = favoriteDeviceDataItem != null
            ).let {
                // Sensor devices always carry a Warning state in addition to their computed
                // states.
                if (device.DeviceType?.isSensor() == true) it.copy(states = it.states + PeripheralState.Warning)
                else it
            }
        }

        // occupancyGroups
        val occupancyGroupPeripherals = occupancyGroupMap.map { (pair, devices) ->
            val deviceHrefs = devices.map { it.href.url }.toSet()
            // A group is a favorite if any member device is. The first matching entry in
            // favoriteDeviceData order supplies the sort order.
            val sortOrder = favoriteDeviceData.firstOrNull { deviceHrefs.contains(it.href) }

            Peripheral(
                pair.second,
                devices,
                pair.first,
                sortOrder?.sortOrder,
                sortOrder != null
            )
        }

        // keypadGroups - MRF
        val keypadPeripherals = keypadGroupMap.map { (pair, devices) ->
            val kit = pair.second
            val deviceHrefs = devices.map { it.href.url }.toSet()
            val sortOrder = favoriteDeviceData.firstOrNull { deviceHrefs.contains(it.href) }

            // The name is computed from the full keypadGroupMap, because the category suffix
            // depends on the other groups in the same area.
            Peripheral(
                kit,
                getKeypadGroupName(keypadGroupMap, pair.first, kit, devices),
                devices,
                pair.first,
                sortOrder?.sortOrder,
                sortOrder != null
            )
        }

        // The three lists are concatenated before filterUnique.
        return ((devicePeripherals + occupancyGroupPeripherals + keypadPeripherals).toList()).filterUnique()
    }


    override suspend fun sync(
        areaLocalDataSource: IAreaLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource
    ): Boolean {
        Logger.info("Starting Rockhopper Cache Refresh")
        // Running is emitted first, and Completed only at the very end. The early returns report
        // false without emitting a completed state.
        mSyncState.emit(SyncState.Running)

        // subcribe for zone status update
        leapDataSource.subscription(ZoneStatusUrl)
            .also { coroutineScope.launch { collectZoneStatuses(it) } }
        // The collector is launched before subscribe, so updates that arrive right after
        // subscribing are collected. A failed subscribe ends the sync with false.
        if (leapDataSource.subscribe(ZoneStatusUrl).isFailure) {
            Logger.error("Failed to subscribe to /zone/status. Reporting Failure.")
            return false
        }

        // fetch getzone
        val zone = leapDataSource.read(ZoneUrl).flatten()
            .getOrElse {
                Logger.error("Failed to read /zone. Reporting Failure.")
                return false
            }

        // The device read is required; its flattened result is turned into a device list with
        // devices().
        val devices = leapDataSource.read(DeviceUrl).flatten()
            .getOrElse {
                Logger.error("Failed to read /device. Reporting Failure.")
                return false
            }
            .devices()

        // fetch device status
        val deviceStatus = leapDataSource.read(DeviceStatusUrl).flatten()
            .getOrElse {
                Logger.error("Failed to read /device/status. Reporting Failure.")
                return false
            }

        // subscribe for device status update
        leapDataSource.subscription(DeviceStatusUrl)
            .also { coroutineScope.launch { it.collect(DeviceStatusCollector(this@RockhopperCacheRefreshStrategy)) } }
        // Device status follows the same pattern as zone status: the collector is launched first,
        // and a failed subscribe ends the sync with false.
        if (leapDataSource.subscribe(DeviceStatusUrl).isFailure) {
            Logger.error("Failed to subscribe to /device/status. Reporting Failure.")
            return false
        }

        // fetch zone status
        val zoneStatus = leapDataSource.read(ZoneStatusUrl).flatten()
            .getOrElse {
                Logger.error("Failed to read /zone/status. Reporting Failure.")
                return false
            }

        // fetch area
        val areas = leapDataSource.read(AreaUrl).flatten()
            .getOrElse {
                Logger.error("Failed to read /area. Reporting Failure.")
                return false
            }
        // The house is the first area without a parent. If none exists it is null, and the
        // carried-over HomeKit areas get a null parentArea.
        val house = areas.firstOrNull { it.parent == null }

        // populate area
        val existingHomeKitAreas = mAreasFlow.value
            ?.filter { it.isHomeKitArea() }
            ?.map { it.copy(parentArea = house?.href?.url) }
            ?: listOf()
        // Only HomeKit areas survive from the previous emission, re-parented to the house; every
        // other area is replaced by the freshly read list.
        mAreasFlow.emit(existingHomeKitAreas + areas.toEntities())

        // populate thermostats
        mHvacsFlow.emit(zone.asHvacs(zoneStatus) + cloudDataSource.getCloudThermostats())

        // populate areas, zones, keypads buttongroups, muthas
        val occupancyGroups = leapDataSource.read(OccupancygroupUrl).flatten().getOrNull() ?: listOf()
        // From here, reads fail soft: a failed occupancy group or button group read becomes an
        // empty list, so no groups form, but sync continues.
        val buttonGroups = leapDataSource.read(ButtongroupUrl).flatten().getOrNull() ?: listOf()

        val favoriteZoneData = favoritesLocalDataSource.getFavoriteZoneData()
        val favoriteDeviceData = favoritesLocalDataSource.getFavoriteDeviceData()
        val zonePeripherals = zone
            .asZonePeripherals(zoneStatus, favoriteZoneData, favoriteDeviceData, devices)
            .withExistingStates()
        val deviceOnlyPeripherals = asDeviceOnlyPeripherals(devices, favoriteDeviceData, occupancyGroups, buttonGroups)

        // filter occupancyGroups with no lights, fans in area into OccupancyGroup+Warning
        val zonePeripheralGroupedByAreaHref = zonePeripherals.groupBy { it.parentAreaHref }
        val finalDeviceOnlyPeripherals = mutableListOf<Peripheral>()
        // Only occupancy-group peripherals are adjusted; all others pass through unchanged.
        for (peripheral in deviceOnlyPeripherals) {
            var final = peripheral
            if (peripheral.type == PeripheralType.OccupancyGroup) {
                // Zones are looked up by the group's area. An area with no zones, or only zones
                // that are neither lights nor FanSpeed, gets a Warning; for example, an area
                // holding just a shade zone is flagged.
                val hasFansOrLightsInArea = zonePeripheralGroupedByAreaHref[peripheral.parentAreaHref]?.firstOrNull {
                    it.type.isLight() || it.type == PeripheralType.FanSpeed
                } != null
                if (!hasFansOrLightsInArea) {
                    final = peripheral.copy(states = peripheral.states + PeripheralState.Warning)
                }
                // if occupancygroup active
                mPeripherals.value?.firstOrNull { it.id == peripheral.id }?.also {
                    // This reads the previous mPeripherals emission, before the emit below
                    // replaces it, so a group that was active stays Occupied at level 100 across a
                    // refresh.
                    if (it.isActive() == true) final = final.copy(states = final.states + PeripheralState.Occupied, level = 100)
                }
            }
            finalDeviceOnlyPeripherals.add(final)
        }

        // mutha fans
        val alreadyExist = mPeripherals.value?.filter { it.type == PeripheralType.HomeKitFan } ?: listOf<Peripheral>()

        // re-init model with existing homekit fans, add low batteries badge
        mPeripherals.emit(alreadyExist + (zonePeripherals + finalDeviceOnlyPeripherals).withLowBatteryBadges(deviceStatus))

        // add timer badge
        val timers = timerRepo.getAll().getOrNull() ?: listOf()
        // Each badge pass maps the most recently emitted list and emits the result, so the badges
        // accumulate in the order they are applied.
        mPeripherals.emit(mPeripherals.value?.withTimerBadge(timers))

        // fetch networkinterface
        networkInterfaceRepo.readNetworkInterface()

        // fetch services
        leapDataSource.read(ServiceUrl)

        // fetch virtualbutton, timeclock
        val virtualButtons = leapDataSource.read(VirtualbuttonUrl).flatten().getOrNull() ?: listOf()
        val timeclocks = leapDataSource.read(TimeclockUrl).flatten().getOrNull() ?: listOf()

        // fetch /system/away
        val systemAwayModels = leapDataSource.read(SystemAwayUrl).flatten().getOrNull() ?: listOf()
        // subscribe for systemaway statuses
        for (systemAway in systemAwayModels)
            // Unlike the zone and device status subscriptions, a failure here is ignored and sync
            // carries on.
            leapDataSource.subscribe(systemAway.href.status)

        // fetch /system/actions
        leapDataSource.read(SystemActionUrl)

        // fetch occupancy group status
        val occupancyStatus = leapDataSource.read(OccupancygroupStatusUrl).flatten().getOrNull() ?: listOf()
        // add occupancygroup badge
        mPeripherals.emit(mPeripherals.value?.withOccupancyBadges(areas, occupancyStatus))

        // fetch system
        leapDataSource.read(SystemUrl)

        // find facade zone
        leapDataSource.read(FacadeUrl)

        // read requested
        leapDataSource.read(ProjectContactinfoUrl).flatten()

        // fetch NLO statuses
        val naturalLightStatuses = leapDataSource.read(SystemNaturallightoptimizationStatusUrl).flatten()
            .getOrNull() ?: emptyList()

        // fetch NLO models
        val naturalLightModels = leapDataSource.read(SystemNaturallightoptimizationUrl).flatten()
            .getOrNull() ?: emptyList()
        // The map is keyed by href and is shared by the badge pass below and the NLO status
        // collector.
        val naturalLightModelsMap = naturalLightModels.associateBy { it.href }

        // add NLO badge
        mPeripherals.emit(
            mPeripherals.value?.withNloBadges(
                naturalLightStatuses,
                naturalLightModelsMap
            )
        )

        // subscribe NLO status
        leapDataSource.subscription(SystemNaturallightoptimizationStatusUrl)
            .also {
                // These collectors start after the badges are applied, and a failed subscribe for
                // NLO or occupancy status does not fail the sync.
                coroutineScope.launch {
                    it.collect(NloStatusCollector(this@RockhopperCacheRefreshStrategy, naturalLightModelsMap))
                }
            }
        leapDataSource.subscribe(SystemNaturallightoptimizationStatusUrl)

        // subscribe occupancygroup status
        leapDataSource.subscription(OccupancygroupStatusUrl)
            .also {
                coroutineScope.launch {
                    // The collector receives the areas read in this sync, not later updates to
                    // mAreasFlow.
                    it.collect(OccupancyGroupStatusCollector(this@RockhopperCacheRefreshStrategy, areas))
                }
            }
        leapDataSource.subscribe(OccupancygroupStatusUrl)

        // fetch buttons from devices
        coroutineScope.launch { syncTimers() }
        // syncTimers is launched rather than awaited, so it can run alongside the remaining reads
        // and may finish after sync returns.
        val buttons = leapDataSource.read(ButtonUrl).flatten().getOrNull() ?: listOf()

        // fetch buttons from button 0 of pico 3b raise/lower
        val button0OnPico3BRL = getAllButtonZeroOnPico3BRL(devices, buttons, buttonGroups)
        // Only button 0 on Pico 3-button raise/lower devices goes through readSonosPresets; no
        // other buttons' presets are read here.
        button0OnPico3BRL.forEach { button ->
            val programmingModelHref = button.ProgrammingModel?.href ?: return@forEach
            readSonosPresets(programmingModelHref)
        }

        // fetch presets from virtualbutton
        virtualButtons.forEach { virtualButton ->
            if (virtualButton.IsProgrammed) {
                // Unprogrammed virtual buttons are skipped, and return@forEach skips only the
                // current button when it has no programming model href.
                val programmingModelHref = virtualButton.ProgrammingModel?.href ?: return@forEach
                presetReader.readPresets(programmingModelHref, leapDataSource)
            }
        }

        // fetch presets from timeclocks
        timeclocks.forEach { timeclock ->
            val timeClockEvents = leapDataSource.read(timeclock.href.timeclockevent).flatten().getOrNull() ?: emptyList()
            // Each timeclock's events are read separately; a failed read yields no events and the
            // loop moves on to the next timeclock.
            timeClockEvents.forEach { timeClockEvent ->
                val programmingModelHref = timeClockEvent.ProgrammingModel?.href ?: return@forEach
                presetReader.readPresets(programmingModelHref, leapDataSource)
            }
        }

        Logger.info("Rockhopper Cache Refresh Finished Successfully.")
        // Completed is emitted after every read has been issued, including the best-effort ones
        // whose failures were ignored.
        mSyncState.emit(SyncState.Completed)
        return true
    }
}
