/*
 * Filters raw JSON messages down to those answering one request, decodes each into a typed away
 * response, and emits the manager's result for it downstream. Each message's partial response is
 * matched against the expected communique type and client tag, and unmatched items are dropped
 * silently.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.url.base.LeapUrl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class SystemAwayResponseCollector(
    private val collector: FlowCollector<Result<LeapResponse<MultipleSystemAwayDefinition, List<SystemAwayModel>>>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val url: LeapUrl
) : FlowCollector<Pair<LeapCommunicationManager.PartialResponse, JsonElement>> {
    override suspend fun emit(
        value: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
    ) {
        // Items answering another type or tag emit nothing.
        if (!value.first.matches(responseType, clientTag)) return

        collector.emit(
            manager.leapResult(url.url, responseType) {
                try {
                    // The exception shape is tried first, so a message that decodes as an
                    // exception response is thrown inside the block instead of being read as data.
                    val error = manager.json.decodeFromJsonElement<LeapExceptionResponse>(value.second)
                    throw error
                } catch (exceptionResponseDecodeException: SerializationException) {
                    // Reached only when the exception decode fails. The same element is then read
                    // as a definition body holding a list of away models.
                    manager.json.decodeFromJsonElement<LeapResponse<MultipleSystemAwayDefinition, List<SystemAwayModel>>>(value.second)
                }
            }
        )
    }
}
