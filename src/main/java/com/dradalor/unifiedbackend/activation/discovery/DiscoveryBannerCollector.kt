package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Implementation of FlowCollector<Long> that shows the discovery delay banner while the timer value is positive
 * and resets the banner otherwise.
 */
internal class DiscoveryBannerCollector(
    private val lag: DiscoveryLAG,
    private val discoveryMode: DiscoveryMode
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Zero or a negative count means the delay is over, so the banner is cleared instead of
        // showing a non-positive time.
        if (value > 0) {
            lag.showDiscoveryDelayBanner(discoveryMode, value)
        } else {
            lag.resetDiscoveryBanner()
        }
    }
}
