/*
 * Decodes one subscription's partial responses into device-status responses. Each upstream item
 * pairs a PartialResponse with its payload. Only items whose partial matches the response type and
 * client tag go through the manager's leapResult. The outcome is emitted in upstream order. Each
 * collect call collects upstream again, so the filtering and decoding run once per collector.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * A class that converts subscription responses matching [responseType] and [clientTag] into the
 * API-facing [LeapResponse] of device statuses, wrapped in a [Result].
 */
class SubscriptionMultiResponseFlow(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, *>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl,
) : Flow<Result<LeapResponse<MultipleDeviceStatus, List<DeviceStatus>>>> {
    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<MultipleDeviceStatus, List<DeviceStatus>>>>) {
        upstream.collect { (partial, jsonElement) ->
            if (!partial.matches(responseType, clientTag)) {
                // Skips only this item: nothing is emitted for it, and later items are still
                // collected.
                return@collect
            }

            val api = manager.leapResult(url.url, responseType) {
                // The pair's second value is untyped, so this cast smart-casts it for both decodes
                // below; a payload that is not a JsonElement throws ClassCastException inside the
                // block.
                jsonElement as JsonElement
                // An error packet decodes as an exception response and is thrown
                try {
                    throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
                } catch (e: SerializationException) {
                    // Reached only when the payload does not decode as an exception response; a
                    // SerializationException from this decode is not caught here and leaves the
                    // block.
                    manager.json.decodeFromJsonElement<LeapResponse<MultipleDeviceStatus, List<DeviceStatus>>>(jsonElement)
                }
            }

            collector.emit(api)
        }
    }
}
