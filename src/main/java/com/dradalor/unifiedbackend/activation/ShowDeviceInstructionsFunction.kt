/*
 * Wraps the director's call that shows instructions for a logical device's metadata as a
 * one-argument function, passing its boolean result back unchanged.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData

internal class ShowDeviceInstructionsFunction(
    private val director: ActivationUseCaseDirector
) : Function1<LogicalDeviceMetaData, Boolean> {
    override fun invoke(logicalDevice: LogicalDeviceMetaData): Boolean {
        return director.showDeviceInstructions(logicalDeviceMetaData = logicalDevice)
    }
}
