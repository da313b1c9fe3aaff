/*
 * A BLE discovery starter that is also a startable process; implementers update mode and category,
 * build an advertiser, adjust RSSI and reset a timeout.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.common.IProcess
import kotlinx.coroutines.CoroutineScope

interface IBleDiscoveryStarter: IDiscoveryStarter<BleDeviceInfo>, IProcess {
    fun updateDiscovery(mode: DiscoveryMode, category: DiscoverableDeviceCategory)
    /**
     * The device count comes in as a lambda, so the current total can be read when it is needed
     * rather than fixed at call time.
     */
    fun buildAdvertiser(bleMode: BleMode, discoveryMode: DiscoveryMode, discoverableDeviceCategory: DiscoverableDeviceCategory, getTotalNumberOfDiscoveredDevices: () -> Int, scope: CoroutineScope)
    fun updateRssi(newRssi: Int)

    fun resetTimeOut()
}
