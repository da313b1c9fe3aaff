/*
 * Binds the shared activation handling to an AreaHandler, so every assignment change the base
 * class makes after a successful assign, reassign or unassign is forwarded to the area handler,
 * keyed by the device's href.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

import kotlinx.coroutines.CoroutineScope

class ActivationUseCaseStrategy(
    activationScope: CoroutineScope,
    discoveryCoordinator: IDiscoveryCoordinator,
    alertPresenter: IOverlayPresenter,
    private val areaHandler: AreaHandler,
    onDeviceActivationUpdate: (Boolean) -> Unit,
    analyticsReporter: IAnalyticsReporter
) : ActivationUseCaseStrategyBase(
    activationScope,
    discoveryCoordinator,
    alertPresenter,
    onDeviceActivationUpdate,
    analyticsReporter
) {
    /**
     * A null serial number clears the assignment for that href.
     */
    override fun updateAssignment(device: IDeviceReference, serialNumber: UInt?) {
       areaHandler.updateAssignment(device.href, serialNumber)
    }

}
