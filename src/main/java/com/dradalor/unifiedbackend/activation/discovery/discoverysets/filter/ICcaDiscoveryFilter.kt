/*
 * Specialises the generic discovery filter contract for CcaDeviceInfo devices.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.filter

import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo

import kotlinx.coroutines.flow.SharedFlow

interface ICcaDiscoveryFilter : IDiscoveryFilter<CcaDeviceInfo> {
    /**
     * Takes a shared flow of nullable session strings.
     */
    fun observeSession(observable: SharedFlow<String?>)
}
