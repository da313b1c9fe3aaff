/*
 * Joins the suspending discovery starter and suspendable discoverer contracts for CCA devices, and
 * adds a shared flow of device session strings that may be null.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters.ICcaDiscoveryStarter
import kotlinx.coroutines.flow.MutableSharedFlow

interface ICcaDiscoverer : ICcaDiscoveryStarter<CcaDeviceInfo>, ILeapDiscoverer<CcaDeviceInfo> {
    val deviceSession: MutableSharedFlow<String?>
}
