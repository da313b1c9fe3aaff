package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryLagHrefCollector(
    private val scope: CoroutineScope,
    private val lag: DiscoveryLAG
) : FlowCollector<LinkHref?> {

    /**
     * A non-null href combines W with channelChange's current mode; null replaces the whole mode
     * with R.
     */
    override suspend fun emit(value: LinkHref?) {
        if (value != null) {
            val updatedMode = lag.channelChange.data.mode + AccessMode.W
            lag.channelChange.setData(lag.channelChange.data.copy(mode = updatedMode))
        } else {
            lag.channelChange.setData(lag.channelChange.data.copy(mode = AccessMode.R))
        }
    }
}
