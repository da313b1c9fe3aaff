/*
 * Turns matching partial responses into typed results for a request that begins a device discovery
 * session. It filters items by response type and client tag, then decodes the JSON body inside
 * manager.leapResult. A body that decodes as an exception response is thrown, and any other body
 * is decoded as a session-definition response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Collector for the updates from the partial response flow in [RequestBeginResponseFlow]
 */
class RequestBeginResponseCollector<T>(
    private val collector: FlowCollector<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so upstream items must be Pairs of PartialResponse and
        // JsonElement for destructuring to succeed.
        val (partialResponse, responseBody) = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>
        // A non-matching item returns early, so no result is emitted for it.
        if (!partialResponse.matches(responseType, clientTag)) {
            return
        }

        val result = manager.leapResult(
            url = url.url, responseType = responseType
        ) {
            // The body is first tried as an error payload. If that decode succeeds, the decoded
            // exception is thrown out of the block, which leaves the outcome to leapResult.
            try {
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(responseBody)
            } catch (serializationException: SerializationException) {
                // This branch runs only when the body is not a valid exception response. A
                // SerializationException raised by this second decode is not caught here.
                manager.json.decodeFromJsonElement<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>(
                    responseBody
                )
            }
        }

        collector.emit(result)
    }
}
