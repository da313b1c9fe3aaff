/*
 * Turns raw partial responses into parsed device-status results for one request. A pair is kept
 * only if its partial response matches the expected response type and client tag. Its JSON body is
 * then decoded inside manager.leapResult, and any non-null result is emitted downstream.
 * OneDeviceStatusResultFlow creates one of these for each collect.
 */
package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.LeapCommunicationManager.PartialResponse
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.OneDeviceStatus
import com.dradalor.leap.common.url.base.LeapUrl

import kotlinx.coroutines.flow.FlowCollector

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

class OneDeviceStatusResultCollector(
    private val downstream: FlowCollector<Result<LeapResponse<OneDeviceStatus, DeviceStatusDeviceHeardModel>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url : LeapUrl
) : FlowCollector<Pair<PartialResponse, JsonElement>> {
    override suspend fun emit(updatePair: Pair<PartialResponse, JsonElement>) {
        // Pairs meant for other requests or response types are dropped without emitting or logging
        // anything.
        if (!updatePair.first.matches(responseType, clientTag)) {
            return
        }

        val responseBody = updatePair.second
        val result = manager.leapResult(url.url, responseType) {
            // A body that parses as an exception response is thrown; otherwise it is read as the status response.
            try {
                // The exception shape is tried first, so a body that decodes as one is never read
                // as a status. Only SerializationException is caught, so any other throw
                // propagates out of this block to leapResult.
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(
                    LeapExceptionResponse.serializer(),
                    responseBody
                )
            } catch (error: SerializationException) {
                manager.json.decodeFromJsonElement(
                    LeapResponse.serializer(
                        OneDeviceStatus.serializer(),
                        DeviceStatusDeviceHeardModel.Companion.serializer()
                    ),
                    responseBody
                )
            }
        }

        // A null from leapResult emits nothing for this pair.
        result?.let {
            downstream.emit(it)
        }
    }

}
