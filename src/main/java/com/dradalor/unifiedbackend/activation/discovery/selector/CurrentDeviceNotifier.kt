/*
 * Given a device fixed at construction, this either starts identifying it or just publishes the
 * selector's current state. There is nothing to do when no device was given or the selector has
 * selecting turned off. Otherwise the device's state chooses the path.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.logger.Logger

/**
 * Starts identification of the newly selected device, if selecting is
 * enabled and the device is in a state that allows it.
 */
internal class CurrentDeviceNotifier(
    private val currentDevice: IPhysicalDeviceInfo?,
    private val selector: DiscoverySelector,
) {
    suspend operator fun invoke() {
        val current = currentDevice ?: return
        if (!selector.canSelectDevice) {
            Logger.debug("Cannot select device because selecting is disabled right now ")
            return
        }
        val device = current
        // Four listed states start identification. Any other state skips it.
        when (device.deviceState) {
            PhysicalDeviceState.DISCONNECTED,
            PhysicalDeviceState.CONNECTED,
            PhysicalDeviceState.SELECTING,
            PhysicalDeviceState.CLAIMED -> {
                Logger.debug("Notifying")
                //don't care about results
                val manager = selector.deviceIdentificationManager
                manager.identify(device) {
                    selector.emitChanges()
                }
            }
            else -> {
                // Changes are still emitted here, so this path also publishes the selector's state
                // even though no identification starts.
                selector.emitChanges()
                Logger.debug("Cannot connect/select to a device we are already connected to  -- ${device.serialNumber} -- ${device.deviceState}")
            }
        }
    }
}
