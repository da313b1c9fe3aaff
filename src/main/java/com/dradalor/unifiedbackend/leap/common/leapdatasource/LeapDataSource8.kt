/*
 * Sends a load-command request to the LEAP server as JSON and turns the reply into either a thrown
 * error or a typed response. The non-generic overload fixes the success body to LeapNoResponseBody
 * and returns the decoded response unchanged. The generic function encodes the request and waits
 * for sendJson, then reads the reply as an exception response first, and as a normal response only
 * if that read fails.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.reflect.KClass

/**
 * Contains code related to sending [LeapRequest]s to the LEAP server and returning the resulting [LeapResponse]s.
 */
internal suspend inline fun LeapCommunicationManager.leapDataSource(obj: LeapRequest<LeapLoadCommandBody>,
                                                                    timeout: Long,
                                                                    multiResponse: Boolean):
        LeapResponse<LeapNoResponseBody, Unit> =
    leapDataSourceInternal(obj, LeapNoResponseBody::class,
        leapResponseToBody = { it }, timeout, multiResponse)

/**
 * Contains code related to sending [LeapRequest]s to the LEAP server and returning the resulting [LeapResponse]s.
 */
@PublishedApi
internal suspend inline fun <reified SUCCESS : Any, reified RESPONSE> LeapCommunicationManager.leapDataSourceInternal(obj: LeapRequest<LeapLoadCommandBody>,
                                                                                                                     successClass: KClass<SUCCESS>,
                                                                                                                     leapResponseToBody: (LeapResponse<SUCCESS, Unit>) -> RESPONSE,
                                                                                                                     timeout: Long,
                                                                                                                     multiResponse: Boolean): RESPONSE = coroutineScope {
    // The inner scope returns only after sendJson finishes, so both the reply header and the reply
    // JSON are ready before any decoding.
    val (header, src2) = coroutineScope {
        val src = json.encodeToJsonElement(obj)
        sendJson(src, obj.communiqueType, obj.header.url, timeout, multiResponse, null)
    }

    try {
        // A reply that decodes as LeapExceptionResponse is thrown to the caller; a
        // SerializationException from this decode means the reply is not an error one.
        throw json.decodeFromJsonElement<LeapExceptionResponse>(src2)
    } catch (e: SerializationException) {
        // If this second decode also fails, its SerializationException is not caught here and
        // reaches the caller.
        val response = json.decodeFromJsonElement<LeapResponse<SUCCESS, Unit>>(src2)
        // This uses the header from sendJson, not the decoded one; any non-null paging value fails
        // the call even though the body decoded.
        if (header.paging != null) {
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        }
        leapResponseToBody(response)
    }
}
