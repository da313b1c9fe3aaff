/*
 * Turns a set of alert categories into display-ready alert data by fetching the devices, load
 * controllers, areas, zones and control stations they refer to and caching each kind in a map
 * keyed by href. loadAlerts fills the caches in dependency order: load controllers named by shade
 * alerts, then devices, then the areas, zones and control stations those devices point to. After
 * that, getAlertDataList resolves each category purely from the caches. The caches live as long as
 * the instance and no shown code removes entries, so each fetch skips hrefs already held.
 */
package com.dradalor.unifiedbackend.alerts.strategy

import com.dradalor.leap.common.leapdatasource.IAreaLeapDataSource
import com.dradalor.leap.common.leapdatasource.IControlStationLeapDataSource
import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILoadControllerLeapDataSource
import com.dradalor.leap.common.leapdatasource.IZoneLeapDataSource
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaSummaryUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneUrl
import com.dradalor.leap.common.url.badBattery
import com.dradalor.leap.common.url.query
import com.dradalor.leap.utility.devices
import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData
import com.dradalor.unifiedbackend.data.isShade

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class HydraDeviceAlertsStrategy(
    private val deviceDataSource: IDeviceLeapDataSource,
    private val loadControllerDataSource: ILoadControllerLeapDataSource,
    private val areaDataSource: IAreaLeapDataSource,
    private val zoneDataSource: IZoneLeapDataSource,
    private val controlStationDataSource: IControlStationLeapDataSource,
    private val coroutineScope: CoroutineScope,
) : IDeviceAlertsStrategy {

    /**
     * Caches shared by loadAlerts, which writes them, and the three getXAlertData methods, which
     * only read them; an href missing here leads to a missing name or a dropped alert.
     */
    private val _devices = mutableMapOf<DeviceHref, DeviceModel>()
    private val _areas = mutableMapOf<AreaHref, AreaSummary>()
    private val _controlStations = mutableMapOf<ControlStationHref, ControlStationModel>()
    private val _zones = mutableMapOf<ZoneHref, Zone>()
    private val _loadcontrollers = mutableMapOf<LoadControllerHref, LoadController>()

    /**
     * Issues one batched query for all given hrefs. Any failure adds nothing to the cache, and
     * those devices' alerts are later dropped.
     */
    private suspend fun fetchDevices(deviceIds: List<DeviceHref>) {
        if (deviceIds.isEmpty()) {
            return
        }
        val query = DeviceUrl.query(deviceIds)
        // A failed read or flatten becomes null here and is treated as an empty list below, so no
        // exception escapes.
        val response = deviceDataSource.read(query).flatten().getOrNull()
        (response ?: emptyList()).devices().associateByTo(_devices) { it.href }
    }

    /**
     * Reads each load controller separately and in parallel; coroutineScope returns only after
     * every read finishes. Failed reads and empty bodies are dropped by mapNotNull.
     */
    private suspend fun fetchLoadControllers(loadcontrollerIds: List<LoadControllerHref>) {
        if (loadcontrollerIds.isEmpty()) {
            return
        }
        val loadControllers = coroutineScope {
            loadcontrollerIds.map {
                async {
                    loadControllerDataSource.read(it)
                }
            }.awaitAll().mapNotNull { it.getOrNull()?.body?.value }
        }
        loadControllers.associateByTo(_loadcontrollers) { it.href }
    }

    /**
     * Resolves categories in the set's iteration order and omits any that yield null, so the
     * result can be shorter than the input.
     */
    private fun getAlertDataList(alertCategoryList: Set<AlertCategory>): List<AlertData> {
        val result = mutableListOf<AlertData>()
        for (alertCategory in alertCategoryList) {
            val alertData = when (alertCategory) {
                is AlertCategory.LowBattery -> getLowBatteryAlertData(alertCategory)
                is AlertCategory.ShadeLostLimits -> getShadeLostLimitsAlertData(alertCategory)
                is AlertCategory.ShadeStall -> getShadeStalledAlertData(alertCategory)
            }
            alertData?.let { result.add(alertData) }
        }
        return result
    }

    /**
     * Returns null when the device is not cached. Area falls back to "", and location is the zone
     * of the first load controller with an associated zone for shades, or the control station name
     * otherwise.
     */
    private fun getLowBatteryAlertData(category: AlertCategory.LowBattery): AlertData? {
        val device = _devices[category.device]
        val areaName = device?.AssociatedArea?.href?.let { _areas[it]?.name }
        // The fallback type is used only when the device exists but has no DeviceType, because a
        // null device returns null below.
        val type = device?.DeviceType ?: DeviceType.HWQSProcessor
        val locationName = if (type.isShade()) {
            device?.loadControllers?.firstNotNullOfOrNull { it.associatedLoad?.associatedZone }?.let {
                _zones[it.href]?.name
            }
        } else {
            device?.AssociatedControlStation?.href?.let {
                _controlStations[it]?.Name
            }
        }
        return if (device != null) {
            AlertData(
                device.href,
                device.Name,
                type,
                areaName ?: "",
                locationName,
                category,
            )
        } else {
            null
        }
    }

    /**
     * Same resolution as low battery, but reaches the device through the cached load controller's
     * associatedDevice; either link missing gives null.
     */
    private fun getShadeLostLimitsAlertData(category: AlertCategory.ShadeLostLimits): AlertData? {
        val loadController = _loadcontrollers[category.loadController]
        val device = loadController?.associatedDevice?.href?.let { _devices[it] }
        val areaName = device?.AssociatedArea?.href?.let { _areas[it]?.name }
        val type = device?.DeviceType ?: DeviceType.HWQSProcessor
        val locationName = if (type.isShade()) {
            device?.loadControllers?.firstNotNullOfOrNull { it.associatedLoad?.associatedZone }?.let {
                _zones[it.href]?.name
            }
        } else {
            device?.AssociatedControlStation?.href?.let {
                _controlStations[it]?.Name
            }
        }
        return if (device != null) {
            AlertData(
                device.href,
                device.Name,
                type,
                areaName ?: "",
                locationName,
                category,
            )
        } else {
            null
        }
    }

    /**
     * Identical to the lost-limits lookup, but keyed by a stall category's load controller.
     */
    private fun getShadeStalledAlertData(category: AlertCategory.ShadeStall): AlertData? {
        val loadController = _loadcontrollers[category.loadController]
        val device = loadController?.associatedDevice?.href?.let { _devices[it] }
        val areaName = device?.AssociatedArea?.href?.let { _areas[it]?.name }
        val type = device?.DeviceType ?: DeviceType.HWQSProcessor
        val locationName = if (type.isShade()) {
            device?.loadControllers?.firstNotNullOfOrNull { it.associatedLoad?.associatedZone }?.let {
                _zones[it.href]?.name
            }
        } else {
            device?.AssociatedControlStation?.href?.let {
                _controlStations[it]?.Name
            }
        }
        return if (device != null) {
            AlertData(
                device.href,
                device.Name,
                type,
                areaName ?: "",
                locationName,
                category,
            )
        } else {
            null
        }
    }

    /**
     * Returns the bad-battery status URL from DeviceStatusUrl.
     */
    override fun getDeviceStatusUrl(): IDeviceStatusUrl =
        DeviceStatusUrl.badBattery()

    /**
     * The order is required. Load controllers must be fetched first because their associated
     * devices feed the device fetch, and devices must be fetched before areas, zones and stations
     * because those hrefs come from the devices.
     */
    override suspend fun loadAlerts(alertCategorySet: Set<AlertCategory>): List<AlertData> {
        // An empty set returns without touching any data source.
        if (alertCategorySet.isEmpty()) return emptyList()

        // Fetch the Devices for the alerts to be displayed
        val badBatteryDeviceIds = alertCategorySet.filterIsInstance<AlertCategory.LowBattery>()
            .map { it.device }
            .filterNot { it in _devices }
        val shadeLimitIds = alertCategorySet.filterIsInstance<AlertCategory.ShadeLostLimits>()
            .map { it.loadController }
            .filterNot { it in _loadcontrollers }
        val shadeStallIds = alertCategorySet.filterIsInstance<AlertCategory.ShadeStall>()
            .map { it.loadController }
            .filterNot { it in _loadcontrollers }
        // Only controllers not already cached are fetched; an empty list makes
        // fetchLoadControllers return immediately.
        val finalLoadControllerIds = (shadeLimitIds + shadeStallIds)
        fetchLoadControllers(finalLoadControllerIds)
        // Scans every cached load controller, not just the ones fetched now, so a device that
        // failed to load on an earlier call is requested again. For example, if LC1 was cached
        // earlier but its device D1 was not, D1 appears here.
        val loadControllerDeviceIds = _loadcontrollers.values.mapNotNull { it.associatedDevice?.href }
            .filterNot { it in _devices }
        val finalDeviceIds = (badBatteryDeviceIds + loadControllerDeviceIds)
        fetchDevices(finalDeviceIds)

        // Set Areas, Zones, and Control Stations for the devices
        _devices.values.mapNotNull { it.AssociatedArea?.href }.filterNot { it in _areas }.let { areaIds ->
            if (areaIds.isNotEmpty()) {
                val query = AreaSummaryUrl.query(areaIds)
                // The outer read result and the flattened result are both unwrapped with
                // getOrNull; a failure at either step leaves _areas unchanged and area names fall
                // back to "".
                areaDataSource.read(query).getOrNull()?.flatten()?.getOrNull()?.associateByTo(_areas) { it.href }
            }
        }
        // Zones are fetched only for shade devices, matching the isShade branch of the lookups; a
        // null DeviceType counts as not a shade here.
        _devices.values.filter { it.DeviceType?.isShade() ?: false }
            .flatMap { it.loadControllers ?: emptyList() }
            .mapNotNull { it.associatedLoad?.associatedZone?.href }
            .filterNot { it in _zones }
            .let { zoneIds ->
            if (zoneIds.isNotEmpty()) {
                val query = ZoneUrl.query(zoneIds)
                zoneDataSource.read(query).getOrNull()?.flatten()?.getOrNull()?.associateByTo(_zones) { it.href }
            }
        }
        // Control stations are fetched for every cached device, including shades, whose alerts use
        // the zone instead.
        _devices.values.mapNotNull { it.AssociatedControlStation?.href }.filterNot { it in _controlStations }.let { controlStationIds ->
            if (controlStationIds.isEmpty()) {
                // This is a non-local return from loadAlerts out of the inline let; it gives the
                // same result as the final return.
                return getAlertDataList(alertCategorySet)
            }
            val controlStationJobs = controlStationIds.map {
                // These jobs run in the injected coroutineScope, unlike the local coroutineScope
                // in fetchLoadControllers. awaitAll still waits for all of them before anything is
                // cached.
                coroutineScope.async {
                    controlStationDataSource.read(it).getOrNull()?.body?.value
                }
            }
            // Reads that failed or had no body yield null and are filtered out, so those stations'
            // names stay null in the alert data.
            val controlStations = controlStationJobs.awaitAll().filterNotNull()
            controlStations.associateByTo(_controlStations) { it.href }
        }
        return getAlertDataList(alertCategorySet)
    }
}
