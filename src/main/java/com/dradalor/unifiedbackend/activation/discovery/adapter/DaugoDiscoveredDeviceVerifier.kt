/*
 * Reports whether a discovered device's serial number already belongs to a device anywhere in the
 * daugo project.
 */
package com.dradalor.unifiedbackend.activation.discovery.adapter

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveredDeviceVerifier
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel

/**
 * For detect discovered devices by serial number is already in daugo
 *
 * ** Only to bridge ActivationV2 with V3**
 */
@Deprecated("Only to bridge ActivationV2 with V3")
internal class DaugoDiscoveredDeviceVerifier(private val daugoModel: IDaugoModel) : IDiscoveredDeviceVerifier {

    override suspend fun isDiscoveredDeviceClaimed(
        deviceInfo: IPhysicalDeviceInfo,
        onDiscoveredDeviceIsClaimed: (suspend (deviceInfo: IPhysicalDeviceInfo, entireProjectDevice: IDeviceReference, destinationLinkHref: LinkHref) -> Unit)?
    ): Boolean {

        // The lookup spans the entire project, not a single link, and a null result means no
        // device has that serial number.
        val discoveredDevice = daugoModel.searchEntireProjectForDeviceBySerialNumber(deviceInfo.serialNumber)
        if (discoveredDevice != null) {
            // The callback runs only on a match and is awaited, so it finishes before the result
            // is returned.
            onDiscoveredDeviceIsClaimed?.invoke(deviceInfo, discoveredDevice, discoveredDevice.associatedLink.href)
        }
        // The callback is null-safe, so true is returned on a match even when no callback was
        // supplied.
        return discoveredDevice != null
    }
}
