/*
 * Turns Device records into FailedDeviceData, fills in their area, control station and zone names
 * from locally loaded records, and maps each item or String header into a list row view model. The
 * getUncached methods report which referenced hrefs still lack a loaded record with a name, so
 * callers can see what is missing before naming. Naming writes into the FailedDeviceData
 * instances, and mapToViewModel reads those names, so naming must run first or rows get an empty
 * subtitle and errors are logged.
 */
package com.dradalor.mmw.helper

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.FailedDevicesRowViewModel
import com.dradalor.mmw.business.model.FailedDeviceData
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG

object FailedDevicesHelper {
    /**
     * A record counts as cached only if it loads and has a non-null name. For example, area hrefs
     * a and b where only a loads with a name give [b]. Because subtract returns a set, duplicate
     * hrefs appear once.
     */
    fun getUncachedAreasHrefs(devices: Set<FailedDeviceData>): List<String> {
        val cachedAreasHrefs = Area.loadAllFromHref(devices.mapNotNull { it.areaHref }).filter { it.name != null }.mapNotNull { area -> area.href }.toSet()
        return devices.mapNotNull { it.areaHref }.subtract(cachedAreasHrefs).toList()
    }

    fun getUncachedControlStationHrefs(devices: Set<FailedDeviceData>): List<String> {
        val cachedControlStationHrefs = ControlStation.loadAllFromHref(devices.mapNotNull { it.controlStationHref }).filter { it.name != null }.mapNotNull { controlStation -> controlStation.href }.toSet()
        return devices.mapNotNull { it.controlStationHref }.subtract(cachedControlStationHrefs).toList()
    }

    fun getUncachedZoneHrefs(devices: Set<FailedDeviceData>): List<String> {
        val cachedZonesHrefs = Zone.loadAllFromHref(devices.mapNotNull { it.zoneHref }).filter { it.name != null }.mapNotNull { zone -> zone.href }.toSet()
        return devices.mapNotNull { it.zoneHref }.subtract(cachedZonesHrefs).toList()
    }

    /**
     * Mutates and returns the same set, so callers holding the input also see the names. Hrefs
     * with no loaded record leave the name null, which overwrites any earlier value.
     */
    fun mapAreaControlStationZoneNameToFailedDevice(failedDeviceData: Set<FailedDeviceData>): Set<FailedDeviceData> {
        // Entries without an href are skipped when building the lookup maps
        val areas = Area.loadAllFromHref(failedDeviceData.mapNotNull { it.areaHref }).toList().filter { it.href != null }.associateBy { it.href!! }
        val zones = Zone.loadAllFromHref(failedDeviceData.mapNotNull { it.zoneHref }).toList().filter { it.href != null }.associateBy { it.href!! }
        val controlStations = ControlStation.loadAllFromHref(failedDeviceData.mapNotNull { it.controlStationHref }).toList().filter { it.href != null }.associateBy { it.href!! }
        return failedDeviceData.onEach { data ->
            val area = areas[data.areaHref]
            data.areaName = area?.name

            val controlStation = controlStations[data.controlStationHref]
            data.controlStationName = controlStation?.name
            // The zone name is set only when hasSingleZone is exactly true; null or false clears
            // it.
            val zone = if (data.hasSingleZone == true) zones[data.zoneHref] else null
            data.zoneName = zone?.name
        }
    }

    fun mapToFailedDeviceData(device: Device): FailedDeviceData {
        return FailedDeviceData(
            device.name,
            device.href,
            device.areaHref,
            device.deviceType ?: DeviceTypeEnum.Unknown,
            controlStationHref = device.controlStationHref,
            zoneHref = device.zoneHref,
            hasSingleZone = device.hasSingleZone
        )
    }

    @Throws(UnsupportedOperationException::class)
    fun mapToViewModel(data: Any): FailedDevicesRowViewModel {
        // A String becomes a section header titled with that text; only FailedDeviceData is
        // accepted otherwise.
        if (data is String) {
            return FailedDevicesRowViewModel(isHeader = true, title = data)
        }
        if (data !is FailedDeviceData) {
            throw UnsupportedOperationException("Object not supported")
        }

        logMissingNames(data)

        // Null names are skipped, so area "Kitchen" and zone "Wall" with no control station give
        // the subtitle "Kitchen > Wall".
        val pathList = mutableListOf<String>()
        data.areaName?.let { pathList.add(it) }
        data.controlStationName?.let { pathList.add(it) }
        data.zoneName?.let { pathList.add(it) }

        return FailedDevicesRowViewModel(isHeader = false, title = data.deviceName ?: "", subTitle = pathList.joinToString(" > "))
    }

    private fun logMissingNames(data: Any?) {
        if(data is FailedDeviceData) {
            if (data.areaName.isNullOrEmpty()) {
                LutLog.e(LOGGER_TAG, "No area name for failed device. areaHref: ${data.areaHref}")
            }
            if (data.deviceName.isNullOrEmpty()) {
                LutLog.e(LOGGER_TAG, "No device name for failed device. deviceHref: ${data.deviceHref}")
            }
            // Logs only when both names are missing, since either one is enough to place the
            // device under its area.
            if (data.controlStationName.isNullOrEmpty() && data.zoneName.isNullOrEmpty()) {
                LutLog.e(LOGGER_TAG, "No control station name or zone name for failed device. deviceHref: ${data.deviceHref} controlStationHref: ${data.controlStationHref} zoneHref: ${data.zoneHref}")
            }
        }
    }
}
