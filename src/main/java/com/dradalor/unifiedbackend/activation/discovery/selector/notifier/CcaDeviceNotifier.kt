/*
 * Asks the CCA device repository to select or deselect a device by its serial number and link,
 * then reports the resulting PhysicalDeviceState to the caller's listener.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector.notifier

import com.dradalor.unifiedbackend.activation.cca.ICcaDeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState

internal class CcaDeviceNotifier(private val ccaDeviceRepo: ICcaDeviceRepo) :
    INotifier<CcaDeviceInfo> {
    override suspend fun select(
        device: CcaDeviceInfo,
        listener: (state: PhysicalDeviceState) -> Unit
    ) {
        val result = ccaDeviceRepo.selectDevice(device.serialNumber, device.linkHref)

        // A false result from the repository reports CONNECTED rather than SELECTED, so the device
        // still counts as found but not selected.
        if (result) {
            listener(PhysicalDeviceState.SELECTED)
        } else {
            listener(PhysicalDeviceState.CONNECTED)
        }
    }

    override suspend fun deselect(
        device: CcaDeviceInfo,
        listener: (state: PhysicalDeviceState) -> Unit,
        disconnect: Boolean
    ) {
        // DISCONNECTED is reported once this call returns, and the call's outcome plays no part in
        // that.
        ccaDeviceRepo.deselectDevice(device.serialNumber, device.linkHref)

        listener(PhysicalDeviceState.DISCONNECTED)
    }
}
