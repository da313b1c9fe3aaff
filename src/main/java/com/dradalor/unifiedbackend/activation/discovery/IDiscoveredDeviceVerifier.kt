/*
 * Declares a deprecated suspend check for whether a discovered physical device is already claimed.
 * Its optional suspend callback takes the device info, a device reference and a link href.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

@Deprecated("We will remove this with ActivationV2 in SYSENG-88177")
interface IDiscoveredDeviceVerifier {
    suspend fun isDiscoveredDeviceClaimed(
        deviceInfo: IPhysicalDeviceInfo,
        onDiscoveredDeviceIsClaimed: (suspend (IPhysicalDeviceInfo, IDeviceReference, LinkHref) -> Unit)?
    ): Boolean
}
