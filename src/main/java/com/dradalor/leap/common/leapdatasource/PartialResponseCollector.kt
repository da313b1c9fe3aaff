/*
 * Filters a stream of partial responses down to those with one response type and client tag, and
 * turns each match into a Result of a load controller status response. The decoding block is
 * handed to manager.leapResult along with the URL and response type, and whatever Result it
 * returns is emitted. Non-matching pairs produce no emission, so the downstream collector sees one
 * result per matching partial response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class PartialResponseCollector(
    private val collector: FlowCollector<Result<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val leapUrl: LeapUrl,
) : FlowCollector<Pair<LeapCommunicationManager.PartialResponse, JsonElement>> {
    override suspend fun emit(pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>) {
        // Both the communique type and the tag must match, so partial responses carrying another
        // type or tag are ignored here.
        if (pair.first.matches(responseType, clientTag)) {
            collector.emit(manager.leapResult(leapUrl.url, responseType) {
                pair.second.run {
                    // An exception response is thrown; anything else is decoded as a regular response.
                    try {
                        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(this@run)
                    } catch (_: SerializationException) {
                        manager.json.decodeFromJsonElement<LeapResponse<MultipleLoadControllerStatus, List<LoadControllerStatus>>>(this@run)
                    }
                }
            })
        }
    }
}
