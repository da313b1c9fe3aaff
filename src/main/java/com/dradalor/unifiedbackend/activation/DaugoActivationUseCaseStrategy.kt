/*
 * Applies serial-number assignment changes to Daugo devices. All constructor dependencies pass
 * straight through to ActivationUseCaseStrategyBase, so this class adds only the updateAssignment
 * override.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import kotlinx.coroutines.CoroutineScope

internal class DaugoActivationUseCaseStrategy(
    activationScope: CoroutineScope,
    discoveryCoordinator: IDiscoveryCoordinator,
    alertPresenter: IOverlayPresenter,
    onDeviceActivationUpdate: (associationStarted: Boolean) -> Unit,
    analyticsReporter: IAnalyticsReporter
) : ActivationUseCaseStrategyBase(
    activationScope,
    discoveryCoordinator,
    alertPresenter,
    onDeviceActivationUpdate,
    analyticsReporter
) {
    /**
     * A null serial number unassigns the device and any other value assigns that serial.
     * References that are not DaugoDevice instances fail the safe cast and are ignored without
     * error.
     */
    override fun updateAssignment(device: IDeviceReference, serialNumber: UInt?) {
        (device as? DaugoDevice)?.let { daugoDevice ->
            if (serialNumber == null) {
                daugoDevice.unassign()
            } else {
                daugoDevice.assign(serialNumber)
            }
        }
    }
}
