/*
 * Wraps the director's deactivation start for a logical device as a one-argument function with no
 * result, so it can be handed out as a callback.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice

internal class StartDeactivationFunction(
    private val director: ActivationUseCaseDirector
) : Function1<LogicalDevice, Unit> {
    override fun invoke(logicalDevice: LogicalDevice) {
        director.startDeactivation(logicalDevice = logicalDevice)
    }
}
