package com.dradalor.mmw.discovery

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveredDeviceVerifier
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * Decides whether a discovered device is already claimed by matching its serial number against the
 * locally stored claimed Pegasus and RF devices.
 */
class DiscoveredDeviceVerifierImpl: IDiscoveredDeviceVerifier {

    override suspend fun isDiscoveredDeviceClaimed(
        deviceInfo: IPhysicalDeviceInfo,
        onDiscoveredDeviceIsClaimed: (
            suspend (
                deviceInfo: IPhysicalDeviceInfo,
                deviceReference: IDeviceReference,
                leapConnectionHref: LinkHref) -> Unit)?,
    ): Boolean {
        // Check to see if the discovered device is a known claimed Pegasus or RF device

        val device = Device.loadAllClaimedPegasusAndRFDevices().find {
            // The stored serial is converted to UInt to compare with the discovered serial; a
            // device with a null serial never matches.
            it.serialNumber?.toInt()?.toUInt() == deviceInfo.serialNumber
        }
        // Prefer the Pegasus link node's href, otherwise fall back to the device's only link node
        val leapHref = device?.let {
            BleDataHelper.getPegasusLinkPropertiesAndNode(it)?.second?.linkHref
                ?: it.linkNodes?.singleOrNull()?.linkHref
        }

        val deviceHref = device?.href
        // A match that lacks either its own href or a link href counts as not claimed, and the
        // callback is then not invoked.
        if (deviceHref == null || leapHref == null) return false

        // Claimed device - invoke the callback if there is one, and return true
        onDiscoveredDeviceIsClaimed?.invoke(
            deviceInfo,
            object: IDeviceReference {
                override val href: DeviceHref = DeviceHref(deviceHref)
                override val metadata: LogicalDeviceMetaData get() = TODO("Not supported")
                override val productImage: DeviceActivationImage get() = TODO("Not supported")
                override val productName: String get() = TODO("Not supported")
                override val serialNumber: UInt? get() = TODO("Not supported")
            },
            LinkHref(leapHref)
        )
        return true
    }

}
