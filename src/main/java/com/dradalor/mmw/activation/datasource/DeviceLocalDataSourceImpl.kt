/*
 * Implements the activation device data source by reading and writing Device rows through the
 * generated store classes, keyed by href. Lookups report a missing row through a false or null
 * result or an error log. CCA assignment marks an existing device Addressed, while insertDevice
 * creates a new Unaddressed record and joins it to a zone when a load controller names one.
 */
package com.dradalor.mmw.activation.datasource

import android.content.Context

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.ActivationHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.JoinZoneWithDevice
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.toLeapType
import com.dradalor.mmw.helper.kmm.toDeviceTypeEnum
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

class DeviceLocalDataSourceImpl(val context: Context) : IDeviceLocalDataSource {

    /**
     * When load returns null, apply and insert are skipped and the elvis branch logs the missing
     * href.
     */
    override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: CcaDeviceInfo) {
        val device = Device.load(logicalDeviceHref.url)
        device?.apply {
            serialNumber = deviceInfo.serialNumber.toLong()
            deviceClass = deviceInfo.physicalDeviceMetaData.deviceClass.integerRepresentation.toLong()
            // LinkLocalDataSourceImpl.isLinkOwningDeviceAddressed reads this state.
            addressedState = LeapDeviceAddressedStateEnum.Addressed
        }?.insert() ?: LutLog.e(LOGGER_TAG, "Device not found with given href - $logicalDeviceHref")
    }

    /**
     * The BLE variant writes nothing itself; ActivationHelper stores the claiming data with the
     * claimer GUID.
     */
    override fun updateAssignment(logicalDeviceHref: DeviceHref, deviceInfo: BleDeviceInfo, claimerGuid: String) {
        ActivationHelper.updateDeviceClaimingData(deviceInfo, logicalDeviceHref, claimerGuid)
    }

    /**
     * Returns false without logging when no device matches the href.
     */
    override fun deleteDevice(deviceHref: DeviceHref): Boolean {
        val device = Device.load(deviceHref.url)
        return if (device != null) {
            device.delete()
            true
        } else {
            false
        }
    }

    /**
     * Keeps the row and only clears its claiming data; a missing device is logged and gives false.
     */
    override fun eraseDeviceAssignment(logicalDeviceHref: DeviceHref): Boolean {
        val device = Device.load(logicalDeviceHref.href)
        return if (device != null) {
            DeviceUtils.eraseDeviceClaimingData(device, null)
            true
        } else {
            LutLog.e(LOGGER_TAG, "Device not found with given href - $logicalDeviceHref")
            false
        }
    }

    override fun getAreaName(areaHref: String?): String? {
        return Area.load(areaHref)?.name
    }

    override fun getAssociatedLinkInfo(logicalDeviceHref: DeviceHref): Link? {
        // singleOrNull gives null both for no link nodes and for more than one, so only a device
        // with exactly one link node yields a Link.
        return Device.load(logicalDeviceHref.url)?.linkNodes?.singleOrNull()?.link?.toLeapType()
    }

    override fun getDeviceHrefOfClaimedSerialNumber(serialNumber: UInt): String? {
        // The unsigned serial is widened to Long, so values up to 4294967295 keep their sign.
        return Device.loadFromSerialNumber(serialNumber.toLong())?.href
    }

    @Throws(Exception::class)
    override fun insertDevice(deviceDataModel: DeviceModel) {
        val device = Device(deviceDataModel.href.url).apply {
            name = deviceDataModel.Name
            controlStationHref = deviceDataModel.AssociatedControlStation?.href?.url
            areaHref = deviceDataModel.AssociatedArea?.href?.url
            // If the area row loads, its resetDevices is called before the new device is saved.
            areaHref?.let { Area.load(it)?.resetDevices() }
            val deviceType = deviceDataModel.DeviceType?.toDeviceTypeEnum()
            // An Unknown conversion is only logged and still stored; a null DeviceType skips the
            // log and stores null.
            if (deviceType == DeviceTypeEnum.Unknown) {
                LutLog.e(LOGGER_TAG, "Failed to convert kmm device type to native device type when saving the device in the DB")
            }
            this.deviceType = deviceType
            modelNumber = deviceDataModel.ModelNumber
            serialNumber = deviceDataModel.SerialNumber?.toLong()
            projectHref = deviceDataModel.Parent?.href?.url
            addressedState = LeapDeviceAddressedStateEnum.Unaddressed
        }
        // Takes the zone of the first load controller whose load names one; controllers without a
        // zone are skipped.
        val deviceAssociatedZoneHref = deviceDataModel.loadControllers?.firstNotNullOfOrNull {
            it.associatedLoad?.associatedZone
        }
        if (deviceAssociatedZoneHref != null) {
            // True only with exactly one load controller, so two controllers give false even if
            // one has no zone; left unset when no zone is found.
            device.hasSingleZone = deviceDataModel.loadControllers?.size == 1
            device.insert()
            JoinZoneWithDevice.insertOneToOne(device, Zone(deviceAssociatedZoneHref.href.url))
        } else {
            device.insert()
        }
    }
}
