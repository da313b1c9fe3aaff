/*
 * A startable scanner that reports each BLE device it finds through a nullable callback that can
 * be reassigned.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.common.IProcess

interface IBleScanner : IProcess {
    var onBleDeviceDiscovered: ((BleDeviceInfo) -> Unit)?
}
