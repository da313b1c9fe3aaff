/*
 * Retries by clearing and restarting discovery, then hides the discovery banner by setting its
 * access mode to NONE.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.liveattribute.AccessMode

internal class DiscoveryLagRetry(private val lag: DiscoveryLAG) {
    suspend operator fun invoke() {
        lag.discoveryCoordinator.clearAndRestartDiscovery()
        // Runs only after the restart call has returned.
        lag.discoveryBannerInfo.setData(lag.discoveryBannerInfo.data
            .copy(mode = AccessMode.NONE))
    }
}
