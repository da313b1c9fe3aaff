/*
 * Wraps a DiscoveryLAG so its category switch can be handed out as a plain function value, passing
 * each category through unchanged.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory

// Forwards section-expanded events to DiscoveryLAG.switchToCategory.
internal class DiscoveryLagCategorySwitch(private val lag: DiscoveryLAG) : (DiscoverableDeviceCategory) -> Unit {
    override fun invoke(category: DiscoverableDeviceCategory) {
        lag.switchToCategory(category)
    }
}
