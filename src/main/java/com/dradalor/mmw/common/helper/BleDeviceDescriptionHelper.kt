package com.dradalor.mmw.common.helper

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.kmm.DeviceConceptToIconMapper
import com.dradalor.mmw.helper.kmm.toDeviceConcept
import com.dradalor.mmw.helper.kmm.toDeviceType
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.zonesettings.data.repository.INativeZoneRepo
import kotlinx.coroutines.runBlocking

@Deprecated("SYSENG-88177 - This Helper class will be removed when Activation v2 is cleaned up - " +
        "DO NOT add or modify any functions here. Consult with Dragonfly if needed")
object BleDeviceDescriptionHelper {
    /**
     * @param device The [Device] whose Name we want to build
     * @param zoneHref (Optional)The zoneHref for zone where device will be activated. If _zoneHref_ is given,
     * we will append the name of the zone in parenthesis to the device Name
     * @param zoneRepo Repository used to look up the zone name when the zone is not stored locally.
     *
     ***Example:**
     *- If zoneHref = "/area/1", where "Living Room" is the area with href "/area/1", we will return
     * "Aurora 2 Button (Living Room)"
     * - if zoneHref not defined, then the example above would just be: "Aurora 2 Button"
     */
    @Deprecated("DO NOT USE - This is just to support activation v2 before it gets removed")
    fun getDeviceNameFromModel(device: Device, zoneHref: String?, zoneRepo: INativeZoneRepo = SharedIOManager.getInstance().cachedSystem.nativeZoneRepo()): String? {
        val project = Project.load()

        // A missing project takes the same path as RadioRA3, and every other project returns the
        // stored device name untouched.
        return if (project == null || ProductHelper.isRadioRA3(project)) {
            val modelNumber = device.modelNumber
            val deviceName = device.name
            val deviceType = device.deviceType

            // The stored name is kept when there is no model number or the activation feature is
            // not satisfied, so no model lookup happens.
            if (modelNumber.isNullOrBlank() || !SharedIOManager.getInstance().system.features.ignoreDeviceNameInActivation.satisfied()) {
                deviceName
            }
            else {
                val coreDeviceType = deviceType?.toDeviceType()
                val deviceClass = device.deviceClass

                val deviceModel = LogicalDeviceMetaData(
                    coreDeviceType,
                    deviceClass?.toUInt(),
                    modelNumber
                )


                // An empty product name, or one starting with "?", is treated as unknown, and the
                // stored name is used instead.
                if (coreDeviceType == null || deviceModel.productName == "" || deviceModel.productName.startsWith("?")) {
                    deviceName
                }
                else {
                    // The local zone is tried first, and only on a miss is the repository queried,
                    // blocking this thread until it answers. A null href gives no zone suffix.
                    var zoneName = zoneHref?.let { href ->
                        Zone.load(href)?.let {
                            it.name
                        } ?: runBlocking {
                            zoneRepo.getUnwrapped(ZoneHref(href))?.name
                        }
                    }

                    // Holds the final result. The parenthesised zone suffix is added only when a
                    // zone name was found and the type allows it.
                    zoneName = if(zoneName != null && shouldShowLocalZoneName(coreDeviceType)) {
                        Utils.concat(deviceModel.productName, " ", "(", zoneName, ")")
                    }
                    else {
                        deviceModel.productName
                    }

                    zoneName
                }
            }
        }
        else {
            device.name
        }
    }

    /**
     * The gang drawable of a device: its concept from the type and model number (as
     * DeviceConceptMapping reads them), drawn by DeviceConceptToIconMapper.
     */
    fun getGangedDeviceIcon(deviceType: DeviceTypeEnum?, modelNumber: String?): Int =
        DeviceConceptToIconMapper.getGangedIcon((deviceType ?: DeviceTypeEnum.Unknown).toDeviceConcept(modelNumber))

    /**
     * Hybrid keypads never show the zone name, and all other types do.
     */
    fun shouldShowLocalZoneName(deviceType: DeviceType): Boolean {
        return when (deviceType) {
            DeviceType.SunnataHybridKeypad -> false
            DeviceType.SeeTouchHybridKeypad -> false
            else -> true
        }
    }
}
