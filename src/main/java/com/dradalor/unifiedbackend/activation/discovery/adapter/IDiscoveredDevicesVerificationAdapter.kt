/*
 * Declares a contract for verifying physical devices that arrive on a shared flow.
 */
package com.dradalor.unifiedbackend.activation.discovery.adapter

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

import kotlinx.coroutines.flow.MutableSharedFlow

interface IDiscoveredDevicesVerificationAdapter {

    /**
     * The optional suspending callback takes a device, an IDeviceReference and a LinkHref for
     * devices found already claimed.
     */
    fun observe(
        observer: MutableSharedFlow<out IPhysicalDeviceInfo>,
        onDiscoveredAlreadyClaimedDevice: (suspend (IPhysicalDeviceInfo, IDeviceReference, LinkHref) -> Unit)? = null
    )
}
