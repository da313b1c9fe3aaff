/*
 * Sends a request through partialResponse and then sorts the reply JSON into one of three
 * outcomes. An exception response is thrown, and a reply whose head carries page info is rejected
 * as LeapResponseTooBig. Anything else is decoded and returned without a body.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

suspend fun leapDataSource6Scope(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> {
    // The head supplies the paging header, and the element is the raw body JSON that both decodes
    // below read.
    val (head, element) = coroutineScope {
        partialResponse(
            manager,
            request,
            timeout,
            multiResponse
        )
    }
    return try {
        // A body that decodes as an exception response is thrown as such
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (e: SerializationException) {
        // This line runs only after the exception decode has failed, and a SerializationException
        // raised here is not caught.
        val response = manager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(element)
        // Paging is read from the partial head, not from the decoded body, so non-null page info
        // rejects even a cleanly decoded reply.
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
