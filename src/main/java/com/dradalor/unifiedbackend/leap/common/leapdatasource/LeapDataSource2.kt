/*
 * Sends an identify command and decodes its reply as a response with no body. The request is
 * encoded to JSON and passed to sendJson with its communique type, URL, timeout and multi-response
 * flag. The reply is then checked in order: as an error, as a bodiless response, and finally for
 * paging.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

private suspend fun leapDataSource2(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapIdentifyCommandBody>,
    timeout: Duration,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> =
    coroutineScope {
        val (response, element) =
            coroutineScope {
                manager.sendJson(
                    manager.json.encodeToJsonElement(request),
                    request.communiqueType,
                    request.header.url,
                    timeout,
                    multiResponse,
                    null,
                )
            }

        // The body is thrown if it decodes as an error; otherwise it is decoded as the response.
        try {
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
        } catch (e: SerializationException) {
            // An error here is not caught, so a body matching neither shape ends in a
            // SerializationException.
            val result = manager.json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(element)

            // A reply whose raw header carries paging is refused with LeapResponseTooBig, which
            // carries the decoded URL and status code. This function returns a single response and
            // has no way to fetch further pages.
            if (response.header.paging != null) {
                throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
            }
            result
        }
    }
