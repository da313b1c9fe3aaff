package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

internal class DiscoveryLagRetry(private val lag: DiscoveryLAG) {
    suspend operator fun invoke() {
        // Banner mode becomes NONE only after clearAndRestartDiscovery returns, and the refresh
        // attribute is left untouched.
        lag.discoveryCoordinator.clearAndRestartDiscovery()
        lag.discoveryBannerInfo.setData((lag.discoveryBannerInfo.data as BasicData)
            .copy(mode = AccessMode.NONE))
    }
}
