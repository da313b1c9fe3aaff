/*
 * Wraps the director's BLE cross-claiming step as a two-argument function, so callers can hold and
 * invoke it as a plain function value.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice

internal class AttemptBleCrossClaimingFunction(
    private val director: ActivationUseCaseDirector
) : Function2<BleDeviceInfo, LogicalDevice, Boolean> {
    override fun invoke(
        bleDeviceInfo: BleDeviceInfo,
        logicalDevice: LogicalDevice
    ): Boolean {
        // The director's boolean result is returned unchanged.
        return director.attemptBleCrossClaiming(selectedDevice = bleDeviceInfo, logicalDevice = logicalDevice)
    }
}
