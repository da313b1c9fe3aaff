/*
 * Turns raw subscription values into decoded response bodies for a downstream collector. Each
 * value is taken as a pair of partial response and JSON. Only values matching the expected
 * response type and client tag are decoded. Parse failures are logged and dropped rather than
 * thrown.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

internal class SubscriptionMultiResponseCollector(
    private val collector: FlowCollector<Any>,
    private val responseType: LeapResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val responseSerializer: KSerializer<LeapCommunicationManager.LeapMultipleResponse<*, *>>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value of any other shape makes this cast throw out of emit, because it sits outside
        // the try blocks.
        @Suppress("UNCHECKED_CAST")
        val (partialResponse, json) = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement>

        val actualResponse = if (partialResponse.matches(responseType, clientTag)) {
            try {
                try {
                    // First try to decode the response as an exception
                    val errorResponseSerializer =
                        manager.json.serializersModule.serializer<LeapExceptionResponse>()
                    val exceptionResponse =
                        manager.json.decodeFromJsonElement(errorResponseSerializer, json)
                    // Throwing the decoded error response skips the inner catch unless it is
                    // itself a SerializationException. The outer catch then logs and drops it, so
                    // error payloads are never emitted.
                    throw exceptionResponse

                } catch (ex: SerializationException) {
                    // Reached only when the JSON does not decode as an exception response; a
                    // failure here also ends in the outer catch.
                    val response = manager.json.decodeFromJsonElement(responseSerializer, json)
                    // A null body or value yields null, which is not emitted.
                    response.body?.value
                }
            } catch (t: Throwable) {
                Logger.error("Failed to parse multiple-response, dropping it: $t")
                null
            }
        } else {
            null
        }

        // Only emit successfully parsed values
        actualResponse?.let { collector.emit(it) }
    }
}
