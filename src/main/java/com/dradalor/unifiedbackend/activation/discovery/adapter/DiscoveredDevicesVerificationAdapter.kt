/*
 * Verifies every device info emitted on a shared flow, forwarding the claimed-device callback to
 * the verifier for each item.
 */
package com.dradalor.unifiedbackend.activation.discovery.adapter

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.IDeviceReference
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveredDeviceVerifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * For detect discovered devices in any discovery session
 */
internal open class DiscoveredDevicesVerificationAdapter(
    internal val discoveredDeviceVerifier: IDiscoveredDeviceVerifier,
    private val coroutineScope: CoroutineScope
) : IDiscoveredDevicesVerificationAdapter {

    override fun observe(
        observer: MutableSharedFlow<out IPhysicalDeviceInfo>,
        onDiscoveredAlreadyClaimedDevice: (suspend (deviceInfo: IPhysicalDeviceInfo, entireProjectDevice: IDeviceReference, destinationLinkHref: LinkHref) -> Unit)?
    ) {

        // observe returns at once. The launched collector runs until the scope is cancelled,
        // because a shared flow does not complete, and each call to observe starts another
        // collector.
        coroutineScope.launch {
            // Items are checked one at a time, so a slow verification or callback delays the later
            // ones. The boolean result is discarded.
            observer.collect { info ->
                discoveredDeviceVerifier.isDiscoveredDeviceClaimed(
                    deviceInfo = info,
                    onDiscoveredDeviceIsClaimed = onDiscoveredAlreadyClaimedDevice
                )
            }
        }
    }
}
