/*
 * Forwards a discovery info value and a remaining time to the discovery LAG's banner update. Both
 * arguments may be null and are passed on as they are, with no checks here.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.discovery.DiscoveryInfoEnum
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG

internal class UpdateDiscoveryBannerFunction(
    private val discoveryLag: DiscoveryLAG
) : Function2<DiscoveryInfoEnum?, Long?, Unit> {
    override fun invoke(
        discoveryInfoEnum: DiscoveryInfoEnum?,
        timeLeft: Long?
    ) {
        discoveryLag.updateDiscoveryBanner(discoveryInfoEnum, timeLeft)
    }
}
