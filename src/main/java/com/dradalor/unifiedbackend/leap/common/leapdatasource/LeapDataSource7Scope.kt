/*
 * Sends a tuning settings command request through leapDataSource7ScopeSend and classifies the
 * reply JSON. If the reply decodes as an exception response, that response is thrown. If the head
 * carries page info, a LeapResponseTooBig with the reply's URL and status code is thrown.
 * Otherwise the response is returned without a body.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun leapDataSource7Scope(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapCommandTuningSettingsBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> {
    // Any coroutines started inside this scope must complete before the head and element are
    // destructured.
    val (head, element) = coroutineScope {
        leapDataSource7ScopeSend(
            manager,
            request,
            timeout,
            multiResponse,
            null
        )
    }
    return try {
        // A body that decodes as an exception response is thrown as such
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (e: SerializationException) {
        // This decode runs only after the exception decode has failed, and a failure here escapes
        // as a SerializationException.
        val response = manager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(element)
        val paging = head.header.paging
        if (paging != null) {
            throw LeapResponseTooBig(
                response.header.url.url,
                response.header.statusCode
            )
        }
        response
    }
}
