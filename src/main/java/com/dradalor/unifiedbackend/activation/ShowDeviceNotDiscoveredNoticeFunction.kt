package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice

internal class ShowDeviceNotDiscoveredNoticeFunction(
    private val director: ActivationUseCaseDirector
) : Function1<LogicalDevice, Unit> {
    /**
     * Passes the logical device on to the director's notice.
     */
    override fun invoke(logicalDevice: LogicalDevice) {
        director.showDeviceNotDiscoveredNotice(logicalDevice = logicalDevice)
    }
}
