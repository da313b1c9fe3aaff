/*
 * Turns device definitions and device status messages from JSON into stored records and status
 * updates. Definitions pass through parseAndInsertDevice: the parsed model is converted to a
 * Device, parseDevice fills in zone, link row, class, repeater flag and area, and insertDevice
 * saves the result, applying per-type defaults through setDefaultDeviceDataIfNeeded. Status
 * messages go through processSingleDeviceStatus, which posts heard events and reports transfer and
 * battery state to DeviceStatusManager. ZoneDeviceParseOutput carries the device, zone and link
 * between the parse and insert steps.
 */
package com.dradalor.mmw.business.response.processor.keypad

import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapenum.BatteryStatusEnum
import com.dradalor.leaplib.leapmodel.LeapBatteryStatusModel
import com.dradalor.leaplib.leapmodel.LeapDeviceModel
import com.dradalor.leaplib.leapmodel.LeapDeviceStatusModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.U32Model
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.mmw.common.enums.TaskNotificationEnum
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.converter.LeapToDao
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.JoinZoneWithDevice
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.dao.model.BaseDO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException
import org.greenrobot.eventbus.EventBus

/**
 * Device processor keeps track of all the devices located in the Leap Processor connected.
 *
 */
open class DeviceProcessor : IResponseProcessor {

    @Throws(RequestResponseProcessingException::class)
    override fun parseDefinitionAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String): BaseDO {
        return try {
            parseAndInsertDevice(getDefinitionNode(jsonNode))
        } catch (e: Exception) {
            throw RequestResponseProcessingException(e)
        }
    }

    /**
     * Returns the same Device instance that parseDevice mutated and insertDevice saved. Only
     * IOException is converted here; other exceptions propagate unchanged.
     */
    private fun parseAndInsertDevice(deviceNode: JsonNode): Device {
        try {
            val leapDeviceModel = ParserFactory.getJsonParser()
                .parse(deviceNode, LeapDeviceModel::class.java) as LeapDeviceModel
            // A null conversion result is treated as a processing failure rather than an empty
            // device.
            val device = LeapToDao.from(leapDeviceModel) ?: throw RequestResponseProcessingException("Device is null")
            insertDevice(parseDevice(device, deviceNode))
            return device
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }
    }

    @Throws(IOException::class)
    private fun parseDevice(device: Device, deviceNode: JsonNode): ZoneDeviceParseOutput {
        val result = ZoneDeviceParseOutput(device)
        val deviceType = device.deviceType

        // An unknown type is only logged here; parsing continues, and insertDevice later declines
        // to store the device or its zone.
        if (deviceType == DeviceTypeEnum.Unknown) {
            LoggingManager.w(LOGGER_TAG, "unknown device type, skipping: ${deviceType.name}")
        }

        if (deviceNode.has("LocalZones")) {
            val localZonesNodes = deviceNode.get("LocalZones")!!
            var zone: Zone? = null
            // Only the first non-null entry becomes the zone. For example, two local zones give
            // the first zone and hasSingleZone false. An empty array leaves mZone null and
            // hasSingleZone false.
            localZonesNodes.firstOrNull { it != null }?.let { zoneNode ->
                val leapZoneModel = ParserFactory.getJsonParser()
                    .parse(zoneNode, LeapZoneModel::class.java) as LeapZoneModel
                zone = LeapToDao.from(leapZoneModel)
            }
            result.mZone = zone
            device.hasSingleZone = localZonesNodes.size() == 1
        }

        if (deviceNode.has("BLEAPinZone")) {
            val bleapZoneNodes = deviceNode.get("BLEAPinZone")
            val leapZoneModel = ParserFactory.getJsonParser()
                .parse(bleapZoneNodes, LeapZoneModel::class.java) as LeapZoneModel
            val zone = LeapToDao.from(leapZoneModel)

            val joinZoneWithDevice = JoinZoneWithDevice()
            // Both hrefs are asserted non-null, so a zone or device without an href fails here
            // with a NullPointerException.
            joinZoneWithDevice.zoneHref = zone.href!!
            joinZoneWithDevice.deviceHref = device.href!!

            result.mZone = zone
            result.mJoinZoneWithDevice = joinZoneWithDevice
        }

        if (deviceNode.has("DeviceClass")) {
            val leapDeviceClassModel = ParserFactory.getJsonParser()
                .parse(deviceNode.get("DeviceClass"), U32Model::class.java) as U32Model
            // Only the first component of the parsed U32Model is kept as the device class.
            device.deviceClass = leapDeviceClassModel.component1()
        }

        if (deviceNode.has("RepeaterProperties") && deviceNode.get("RepeaterProperties")
                .has("IsRepeater")
        ) {
            val isRepeaterNode = deviceNode.get("RepeaterProperties")
                .get("IsRepeater")
            // A node that Jackson cannot read as a boolean yields the false default. The else
            // branch makes a missing flag explicit false rather than leaving any prior value.
            device.isRepeater = isRepeaterNode.asBoolean(false)
        } else {
            device.isRepeater = false
        }

        if (deviceNode.has("AssociatedArea")) {
            val associatedArea = ParserFactory.getJsonParser().parse(
                deviceNode.get("AssociatedArea"),
                LeapHrefModel::class.java
            ) as LeapHrefModel
            device.areaHref = associatedArea.href
        }

        // Link nodes are cleared for every device type except RA2SelectMainRepeater, whose parsed
        // link nodes are kept.
        if (deviceType != DeviceTypeEnum.RA2SelectMainRepeater) {
            device.resetLinkNodes()
        }

        result.mDevice = device

        return result
    }

    /**
     * @throws RequestResponseProcessingException
     */
    @Throws(RequestResponseProcessingException::class)
    private fun processSingleDeviceStatus(deviceStatusNode: JsonNode): LeapDeviceStatusModel {
        // Returns the parsed model even when it has no device, so callers still collect it. Side
        // effects depend only on the optional fields present.
        var leapDeviceStatusModel: LeapDeviceStatusModel
        try {
            leapDeviceStatusModel = ParserFactory.getJsonParser()
                .parse(deviceStatusNode, LeapDeviceStatusModel::class.java) as LeapDeviceStatusModel
        } catch (e: IOException) {
            throw RequestResponseProcessingException(e)
        }

        leapDeviceStatusModel.deviceHeard?.let {
            EventBus.getDefault().post(it)
        }

        leapDeviceStatusModel.device?.let {
            // The flag is true only when a failed-transfer count exists and is above zero. For
            // example, a count of 0 or a missing block reports no failures.
            val isFailedTransfersExist = leapDeviceStatusModel.failedTransfers != null &&
                    leapDeviceStatusModel.failedTransfers.count != null &&
                    leapDeviceStatusModel.failedTransfers.count.toLong() > 0L
            DeviceStatusManager.getInstance().setDeviceStatus(it.href, isFailedTransfersExist)


            // Updating Battery state
            leapDeviceStatusModel.batteryStatusEnum?.let { batteryStatus: LeapBatteryStatusModel ->
                if (BatteryStatusEnum.Good == batteryStatus.state) {
                    // Only Good and Bad states are reported. Any other battery state leaves the
                    // stored battery status untouched.
                    DeviceStatusManager.getInstance().reportGoodBattery(it.href)
                } else if (BatteryStatusEnum.Bad == batteryStatus.state) {
                    DeviceStatusManager.getInstance().reportLowBattery(it.href)
                }
            }
        }

        return leapDeviceStatusModel
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @Throws(IllegalStateException::class)
    open fun getDefinitionNode(jsonNode: JsonNode): JsonNode {
        return jsonNode.get("Device")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @Throws(IllegalStateException::class)
    open fun getMultipleDefinitionNode(jsonNode: JsonNode): JsonNode {
        return jsonNode.get("Devices")
    }

    /**
     * Zone rows are written only for known device types that carry a zone. Without a link row, the
     * zone is inserted first and then reloaded by href so insertOneToOne links the stored copy.
     * With a BLEAPinZone link, the link row and zone are inserted directly.
     */
    fun insertDevice(zoneDeviceParseOutput: ZoneDeviceParseOutput) {
        val device = zoneDeviceParseOutput.mDevice
        val zone = zoneDeviceParseOutput.mZone
        if (zone != null && device.deviceType != DeviceTypeEnum.Unknown) {
            if (zoneDeviceParseOutput.mJoinZoneWithDevice == null) {
                zone.insert()
                JoinZoneWithDevice.insertOneToOne(device, Zone.load(zone.href))
            } else {
                zoneDeviceParseOutput.mJoinZoneWithDevice!!.insert()
                zone.insert()
            }
        }

        val deviceDaoType = device.deviceType
        // The stored device is loaded before device.insert() so that setDefaultDeviceDataIfNeeded
        // compares against the previously saved type rather than the one being written now.
        val retrievedDevice = Device.load(device.href)
        if (deviceDaoType != DeviceTypeEnum.Unknown) {
            setDefaultDeviceDataIfNeeded(retrievedDevice, device)

            retrievedDevice?.let {
                // An existing record keeps its own data but takes the area, engraving kit and,
                // when present, the repeater flag from the new parse.
                it.areaHref = device.areaHref
                it.engravingKit = device.engravingKit
                device.isRepeater?.let { isRepeater -> it.isRepeater = isRepeater }
                it.update()
            }

            LoggingManager.i(LOGGER_TAG, "Device going to insert")
            device.insert()
            device.refresh()
            // Sticky posts let subscribers that register later still receive the latest update
            // notice.
            EventBus.getDefault().postSticky(UINotificationEnum.DEVICE_UPDATED)
            EventBus.getDefault().postSticky(TaskNotificationEnum.DEVICE_UPDATED)
        } else {
            LoggingManager.i(LOGGER_TAG, "Native doesn't recognize device " + device.href + ", named " + device.name)
        }
    }

    @Throws(RequestResponseProcessingException::class)
    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String
    ): List<Device> {
        val devicesArray = getMultipleDefinitionNode(jsonNode)
        LoggingManager.i(LOGGER_TAG, "Added devices found in system " + devicesArray.size())

        var devices: List<Device> = emptyList()
        // All devices are parsed and stored in one transaction. If there is no session, nothing is
        // parsed and an empty list is returned. If one device throws, the exception leaves the map
        // and later devices are not processed.
        DaoHelperHolder.getInstance().session?.runInTx {
            devices = devicesArray.map {
                parseAndInsertDevice(it!!)
            }
        }

        LoggingManager.i(LOGGER_TAG, "Devices added to db " + devices.size)
        return devices
    }

    @Throws(RequestResponseProcessingException::class)
    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String?
    ) {
        val devicesArray = jsonNode.get("DeviceStatuses")
        val devicesStatuses = mutableListOf<LeapDeviceStatusModel>()

        // A missing DeviceStatuses key skips the loop. A status that fails to parse is logged and
        // dropped while the rest continue, and the manager still receives the list, even when it
        // is empty.
        devicesArray?.forEach {
            try {
                devicesStatuses.add(processSingleDeviceStatus(it!!))
            } catch (e: RequestResponseProcessingException) {
                LutLog.e(
                    LOGGER_TAG,
                    "parseMultipleStatusAndUpdate got exception while processing device ${e.message}"
                )
            }
        }

        DeviceStatusManager.getInstance().processDevicesStatusesList(devicesStatuses)
    }

    @Throws(RequestResponseProcessingException::class)
    override fun parseStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum?, url: String?) {
        val deviceStatusNode = jsonNode.get("DeviceStatus")
        // A missing DeviceStatus key does nothing. The returned model is discarded, and only the
        // side effects of processing remain.
        deviceStatusNode?.let {
            processSingleDeviceStatus(it)
        }
    }

    /**
     * Applies default settings to a device that is new or whose type has changed.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun setDefaultDeviceDataIfNeeded(savedDevice: Device?, parsedDevice: Device) {
        // Defaults apply only when there is no saved device or the saved type differs. For
        // example, a saved WallSwitch re-parsed as WallDimmer gets onButtonLevel 100 and
        // showOnHomeScreen true. Types not listed are left untouched.
        when (parsedDevice.deviceType) {

            DeviceTypeEnum.PlugInDimmer,
            DeviceTypeEnum.WallDimmer,
            DeviceTypeEnum.DivaSmartDimmer,
            DeviceTypeEnum.WallDimmerWithPreset,
            DeviceTypeEnum.InLineDimmer,
            DeviceTypeEnum.PowPak010V -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.onButtonLevel = 100
                    parsedDevice.showOnHomeScreen = true
                }
            }

            DeviceTypeEnum.OutdoorPlug,
            DeviceTypeEnum.PlugInSwitch,
            DeviceTypeEnum.WallSwitch,
            DeviceTypeEnum.ClaroSmartSwitch,
            DeviceTypeEnum.InLineSwitch,
            DeviceTypeEnum.PowPakSwitch -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.showOnHomeScreen = true
                }
            }

            DeviceTypeEnum.CasetaFanSpeedController,
            DeviceTypeEnum.MaestroFanSpeedController,
            DeviceTypeEnum.InLineFanSpeedController -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.showOnHomeScreen = true
                }
            }

            DeviceTypeEnum.QsWirelessShade -> {
                // The saved type wins when it is a drape type or equal to the parsed type, so a
                // shade previously stored as a drape keeps that type when written back. Otherwise
                // it is treated as new and given defaults.
                if (savedDevice != null && (DeviceUtils.isDrapeDevice(savedDevice.deviceType)
                            || parsedDevice.deviceType == savedDevice.deviceType)) {
                    parsedDevice.deviceType = savedDevice.deviceType
                } else {
                    parsedDevice.onButtonLevel = 100
                    parsedDevice.showOnHomeScreen = true
                }
            }

            DeviceTypeEnum.SerenaHoneycombShade,
            DeviceTypeEnum.SerenaRollerShade,
            DeviceTypeEnum.SerenaEssentialsRollerShade,
            DeviceTypeEnum.TriathlonEssentialsRollerShade,
            DeviceTypeEnum.PalladiomWireFreeShade,
            DeviceTypeEnum.TriathlonRomanShade,
            DeviceTypeEnum.SerenaRomanShade,
            DeviceTypeEnum.TriathlonHoneycombShade,
            DeviceTypeEnum.TriathlonRollerShade,
            DeviceTypeEnum.QsWirelessWoodBlind,
            DeviceTypeEnum.QsWirelessHorizontalSheerBlind,
            DeviceTypeEnum.SerenaTiltOnlyWoodBlind,
            DeviceTypeEnum.TriathlonTiltOnlyWoodBlind -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.onButtonLevel = 100
                    parsedDevice.showOnHomeScreen = true
                }
            }

            DeviceTypeEnum.PaddleSwitchPico,
            DeviceTypeEnum.Pico1Button,
            DeviceTypeEnum.Pico2Button,
            DeviceTypeEnum.Pico2ButtonRaiseLower,
            DeviceTypeEnum.Pico3Button,
            DeviceTypeEnum.Pico3ButtonRaiseLower,
            DeviceTypeEnum.FourGroupRemote,
            DeviceTypeEnum.Pico4Button2Group,
            DeviceTypeEnum.Pico4ButtonScene,
            DeviceTypeEnum.Pico4ButtonZone,
            DeviceTypeEnum.SeeTouchKeypad,
            DeviceTypeEnum.HomeownerKeypad,
            DeviceTypeEnum.SeeTouchTabletopKeypad,
            DeviceTypeEnum.PalladiomKeypad,
            DeviceTypeEnum.SeeTouchInternational -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.showOnHomeScreen = true
                }
                // This link deletion runs for these remote and keypad types on every call, not
                // only when the device is new or its type has changed.
                JoinZoneWithDevice.delete(parsedDevice)
            }

            DeviceTypeEnum.GrafikEye,
            DeviceTypeEnum.SeeTouchHybridKeypad,
            DeviceTypeEnum.GrafikTHybridKeypad,
            DeviceTypeEnum.RPSOccupancySensor,
            DeviceTypeEnum.RPSCeilingMountedOccupancySensor -> {
                if (savedDevice == null || parsedDevice.deviceType != savedDevice.deviceType) {
                    parsedDevice.showOnHomeScreen = true
                }
            }

            else -> {}

        }
    }

    /**
     * Only mDevice is a constructor property, so the generated equals, hashCode and copy ignore
     * mZone and mJoinZoneWithDevice.
     */
    data class ZoneDeviceParseOutput(
        var mDevice: Device,
    ) {
        var mJoinZoneWithDevice: JoinZoneWithDevice? = null
        var mZone: Zone? = null
    }
}
