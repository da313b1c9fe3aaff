/*
 * Wraps the director's prepare step for a logical device as a one-argument function with no
 * result, so it can be passed as a callback.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice

internal class PrepareDeviceFunction(
    private val director: ActivationUseCaseDirector
) : Function1<LogicalDevice, Unit> {
    override fun invoke(logicalDevice: LogicalDevice) {
        director.prepare(logicalDevice = logicalDevice)
    }
}
