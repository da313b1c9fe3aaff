/*
 * Builds display data (device href, name, type and area name) for low-battery, shade-lost-limits
 * and shade-stall alerts, using per-instance caches of devices, load controllers and areas.
 * loadAlerts works out which categories lack cached data, reads the missing load controllers
 * concurrently, then reads the full device and area lists, and finally hands off to cacheAlerts.
 * cacheAlerts answers purely from the caches. Shade alerts reach their device through the load
 * controller's associated device.
 */
package com.dradalor.unifiedbackend.alerts.strategy

import com.dradalor.leap.common.leapdatasource.IAreaLeapDataSource
import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.leapdatasource.ILoadControllerLeapDataSource
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.utility.devices
import com.dradalor.unifiedbackend.alerts.data.AlertCategory
import com.dradalor.unifiedbackend.alerts.data.AlertData
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RockhopperDeviceAlertsStrategy(
    private val deviceDataSource: IDeviceLeapDataSource,
    private val loadControllerDataSource: ILoadControllerLeapDataSource,
    private val areaDataSource: IAreaLeapDataSource
) : IDeviceAlertsStrategy {
    /**
     * Caches keyed by href that persist across loadAlerts calls; the shown code only adds or
     * overwrites entries, so later calls reuse earlier reads.
     */
    private val _devices = mutableMapOf<DeviceHref, DeviceModel>()
    private val _areas = mutableMapOf<AreaHref, Area>()
    /**
     * Set only after an area list parses successfully; once true, a call with nothing missing
     * skips every read.
     */
    private var _areasLoaded = false
    private val _loadcontrollers = mutableMapOf<LoadControllerHref, LoadController>()

    override fun getDeviceStatusUrl(): IDeviceStatusUrl = DeviceStatusUrl

    /**
     * Returns at most one AlertData per category; a category whose device cannot be resolved from
     * the caches is dropped.
     */
    override suspend fun loadAlerts(alertCategorySet: Set<AlertCategory>): List<AlertData> {
        if (alertCategorySet.isEmpty()) {
            return emptyList()
        }

        // Only low-battery categories whose device is not yet cached count as needing a device
        // read.
        val batteryAlertsToLoad =
            alertCategorySet.filterIsInstance<AlertCategory.LowBattery>().filter {
                !_devices.containsKey(it.device)
            }

        val lostlimitsAlertsToLoad =
            alertCategorySet.filterIsInstance<AlertCategory.ShadeLostLimits>().filter {
                !_loadcontrollers.containsKey(it.loadController)
            }

        val shadeStallAlertsToLoad =
            alertCategorySet.filterIsInstance<AlertCategory.ShadeStall>().filter {
                !_loadcontrollers.containsKey(it.loadController)
            }

        val associatedDevicesToLoad = mutableListOf<DeviceHref>()
        // For example, two lost-limits alerts and one stall alert on uncached controllers issue
        // three concurrent reads; a href present in both lists is read twice.
        if (lostlimitsAlertsToLoad.isNotEmpty() || shadeStallAlertsToLoad.isNotEmpty()) {
            val controllerHrefs = lostlimitsAlertsToLoad.map { it.loadController } +
                shadeStallAlertsToLoad.map { it.loadController }
            // Load all missing load controllers concurrently, skipping failed reads
            val controllers = coroutineScope {
                controllerHrefs.map { href ->
                    async {
                        loadControllerDataSource.read(href)
                    }
                }.awaitAll().mapNotNull { it.getOrNull()?.body?.value }
            }

            // Failed reads leave no cache entry, so those controllers are requested again on the
            // next call.
            controllers.associateByTo(_loadcontrollers) { it.href }

            // Collects the devices behind the controllers just loaded so the check below can tell
            // whether the device list must be refetched.
            controllers.mapNotNullTo(associatedDevicesToLoad) { it.associatedDevice?.href }
        }

        val devicesToLoad = associatedDevicesToLoad.filterNot {
            _devices.containsKey(it)
        }

        // if there are no devices to load and areas have been read, no other info is needed
        if (batteryAlertsToLoad.isEmpty() && devicesToLoad.isEmpty() && _areasLoaded) {
            return cacheAlerts(alertCategorySet)
        }

        // Reads the whole device list rather than individual hrefs; a failed read leaves the
        // device cache unchanged.
        val devices = deviceDataSource.read(DeviceUrl).flatten().getOrNull()?.devices()

        devices?.associateByTo(_devices) { it.href }

        // If the area read fails, alerts are built from whatever is cached and _areasLoaded stays
        // false, so the next call retries.
        val areaResponse = areaDataSource.read(AreaUrl).getOrNull()
            ?: return cacheAlerts(alertCategorySet)

        val areas = areaResponse.flatten().getOrNull()

        areas?.associateByTo(_areas) { it.href }
        if (areas != null) {
            _areasLoaded = true
        }

        return cacheAlerts(alertCategorySet)
    }

    /**
     * A null result from a builder drops that category from the returned list.
     */
    private fun cacheAlerts(alertCategoryList: Set<AlertCategory>): List<AlertData> {
        return alertCategoryList.mapNotNull {
            when (it) {
                is AlertCategory.LowBattery -> getLowBatteryAlertData(it)

                is AlertCategory.ShadeLostLimits -> getLostLimitsAlertData(it)

                is AlertCategory.ShadeStall ->getShadeStallAlertData(it)
            }
        }
    }

    /**
     * Resolves controller, then associated device, then area; a missing controller or device
     * yields null.
     */
    private fun getLostLimitsAlertData(
        lostLimits: AlertCategory.ShadeLostLimits
    ): AlertData? {
        val loadController = _loadcontrollers[lostLimits.loadController]
        val deviceModel = _devices[loadController?.associatedDevice?.href]
        val areaName = _areas[deviceModel?.AssociatedArea?.href]?.name
        // The fallback type applies only when a device exists but has no type, because a missing
        // device returns null below.
        val deviceType = deviceModel?.DeviceType ?: DeviceType.HWQSProcessor

        return deviceModel?.let {
            AlertData(
                it.href,
                it.Name,
                deviceType,
                areaName ?: "",
                alertCategory = lostLimits
            )
        }
    }

    /**
     * Looks the device up directly by the alert's href; a missing area name becomes an empty
     * string.
     */
    private fun getLowBatteryAlertData(
        lowBattery: AlertCategory.LowBattery
    ): AlertData? {
        val deviceModel = _devices[lowBattery.device]
        val areaName = _areas[deviceModel?.AssociatedArea?.href]?.name
        val deviceType = deviceModel?.DeviceType ?: DeviceType.HWQSProcessor

        return deviceModel?.let {
            AlertData(
                it.href,
                it.Name,
                deviceType,
                areaName ?: "",
                alertCategory = lowBattery
            )
        }
    }

    /**
     * Follows the same controller-to-device-to-area chain as the lost-limits builder.
     */
    private fun getShadeStallAlertData(
        shadeStall: AlertCategory.ShadeStall
    ): AlertData? {
        val loadController = _loadcontrollers[shadeStall.loadController]
        val deviceModel = _devices[loadController?.associatedDevice?.href]
        val areaName = _areas[deviceModel?.AssociatedArea?.href]?.name
        val deviceType = deviceModel?.DeviceType ?: DeviceType.HWQSProcessor

        return deviceModel?.let {
            AlertData(
                it.href,
                it.Name,
                deviceType,
                areaName ?: "",
                alertCategory = shadeStall
            )
        }
    }
}
