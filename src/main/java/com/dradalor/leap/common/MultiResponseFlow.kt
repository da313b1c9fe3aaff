/*
 * Turns a stream of partial responses and JSON bodies into a flow of typed results for one
 * response type and client tag, in two ways. MultiResponseFlow is a cold flow that builds a fresh
 * MultiResponseCollector each time it is collected, using KType values supplied by the caller.
 * multiResponse does the same filtering and decoding with mapNotNull, taking its serializers from
 * the reified T and M instead. Both pass each match through leapResult with the URL and response
 * type.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.url.base.LeapUrl
import kotlin.reflect.KType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class MultiResponseFlow<T : ResponseBody<M>, M>(
    private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    private val responseType: ResponseCommuniqueType,
    private val clientTag: String,
    private val manager: LeapCommunicationManager,
    private val leapUrl: LeapUrl,
    private val dataType: KType,
    private val metaType: KType
) : Flow<Result<LeapResponse<T, M>>> {

    override suspend fun collect(collector: FlowCollector<Result<LeapResponse<T, M>>>) {
        // Each collect call wraps the given collector anew, so separate collections share nothing
        // but these constructor values.
        return upstream.collect(MultiResponseCollector(
            collector,
            responseType,
            clientTag,
            manager,
            leapUrl,
            dataType,
            metaType))
    }
}

internal inline fun <reified T : ResponseBody<M>, reified M> LeapCommunicationManager.multiResponse(
    upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    responseType: ResponseCommuniqueType,
    clientTag: String,
    url: LeapUrl
): Flow<Result<LeapResponse<T, M>>> =
    upstream.mapNotNull {
        if (it.first.matches(responseType, clientTag)) {
            // Decoding runs in this lambda, so an exception response thrown here goes to
            // leapResult along with the URL string and response type.
            leapResult(url.url, responseType) {
                // A body that parses as an exception response is thrown; anything else is a regular response.
                try {
                    throw json.decodeFromJsonElement<LeapExceptionResponse>(it.second)
                } catch (e: SerializationException) {
                    // The serializer for LeapResponse<T, M> comes from the reified type parameters
                    // at this call site.
                    json.decodeFromJsonElement<LeapResponse<T, M>>(it.second)
                }
            }
        } else {
            // Null makes mapNotNull drop the item, so only matching responses reach the resulting
            // flow.
            null
        }
    }
