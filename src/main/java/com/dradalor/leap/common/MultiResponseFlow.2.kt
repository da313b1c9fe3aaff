package com.dradalor.leap.common

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.url.base.LeapUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Turns a shared stream of partial responses into results for one request, keeping only entries
 * whose communique type and client tag match.
 */
internal inline fun <reified T, reified M> LeapCommunicationManager.multiResponse(
    upstream: Flow<Pair<LeapCommunicationManager.PartialResponse, JsonElement>>,
    responseType: ResponseCommuniqueType,
    clientTag: String,
    url: LeapUrl
): Flow<Result<LeapResponse<T, M>>> =
    upstream.mapNotNull {
        if (it.first.matches(responseType, clientTag)) {
            leapResult(url.url, responseType) {
                // A body that parses as an exception response is thrown; anything else is a regular response.
                try {
                    throw json.decodeFromJsonElement<LeapExceptionResponse>(it.second)
                } catch (e: SerializationException) {
                    json.decodeFromJsonElement<LeapResponse<T, M>>(it.second)
                }
            }
        } else {
            // Null makes mapNotNull drop entries for other requests or response types.
            null
        }
    }
