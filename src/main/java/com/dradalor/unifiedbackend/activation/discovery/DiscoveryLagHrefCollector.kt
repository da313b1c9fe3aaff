package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryLagHrefCollector(
    private val scope: CoroutineScope,
    private val lag: DiscoveryLAG
) : FlowCollector<LinkHref?> {

    /**
     * A non-null href combines W with channelChange's current mode; null replaces the whole mode
     * with R. channelChange data must be BasicData or the cast throws.
     */
    override suspend fun emit(value: LinkHref?) {
        if (value != null) {
            val updatedMode = (lag.channelChange.data as BasicData).mode + AccessMode.W
            lag.channelChange.setData((lag.channelChange.data as BasicData).copy(mode = updatedMode))
        } else {
            lag.channelChange.setData((lag.channelChange.data as BasicData).copy(mode = AccessMode.R))
        }
    }
}
