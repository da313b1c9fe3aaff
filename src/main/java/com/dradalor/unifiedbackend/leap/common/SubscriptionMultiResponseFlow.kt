/*
 * Wraps an upstream flow so that each collection puts a SubscriptionMultiResponseCollector in
 * front of the caller's collector. This gives a flow of decoded bodies for one response type and
 * client tag.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer

internal class SubscriptionMultiResponseFlow(
    private val upstream: Flow<*>,
    private val responseType: LeapResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    // Serializer for the concrete multiple-response type expected by the subscriber
    private val responseSerializer: KSerializer<LeapCommunicationManager.LeapMultipleResponse<*, *>>,
) : Flow<Any> {

    /**
     * Nothing runs until collect is called. Each call collects upstream again with a fresh
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(
            SubscriptionMultiResponseCollector(collector, responseType, clientTag, manager, responseSerializer)
        )
    }
}
