/*
 * Reduces the library's DiscoveryMechanism to two modes. Unassociated discovery becomes TOUCHLESS,
 * and user interaction or a user-initiated channel change becomes TOUCH.
 */
package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.leap.devicestatus.enum_.DiscoveryMechanism

enum class DiscoveryMode {
    TOUCHLESS,
    TOUCH;

    companion object {
        internal fun from(discoveryMechanism: DiscoveryMechanism): DiscoveryMode {
            return when(discoveryMechanism) {
                DiscoveryMechanism.UnassociatedDeviceDiscovery -> TOUCHLESS
                DiscoveryMechanism.UserInteraction,
                DiscoveryMechanism.UserInitiatedChannelChange -> TOUCH
            }
        }
    }
}
