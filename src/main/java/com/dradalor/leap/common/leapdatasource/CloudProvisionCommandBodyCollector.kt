/*
 * Narrows a stream of partial responses, each paired with its JSON body, to those for one response
 * type and client tag, and turns each match into a result for the cloud provision command. Each
 * match goes to manager.leapResult with the URL, the type and a
 * CloudProvisionCommandBodyResponseHandler. What comes back is passed downstream in arrival order.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

internal class CloudProvisionCommandBodyCollector<T>(
    private val collector: FlowCollector<Result<LeapResponse<NoResponseBody, Unit>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Smart-casts value for the lines below. At runtime only the Pair itself is checked, not
        // its element types, because generic arguments are erased.
        value as Pair<PartialResponse, JsonElement>
        // Only partial responses matching the expected type and client tag are forwarded.
        if (value.first.matches(responseType, clientTag)) {
            val res = manager.leapResult(
                url.url,
                responseType,
                CloudProvisionCommandBodyResponseHandler(manager, value)
            )
            collector.emit(res)
        }
    }
}
