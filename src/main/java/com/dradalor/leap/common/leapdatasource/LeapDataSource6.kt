/*
 * Sends a day/night mode command and decodes the reply as a response with no body and no items.
 * The request is encoded and sent without page information, and multiResponseBody is passed
 * through to sendJson. The reply is first tried as an exception response, which is thrown, and
 * then decoded as a plain response. A paged reply is rejected because this response type cannot
 * carry further pages.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlin.time.Duration

/**
 * multiResponseBody sits where LeapDataSource59 passes the named initialResponse, and here it may
 * be null.
 */
internal class LeapDataSource6(
    private val manager: LeapCommunicationManager,
    private val request: Request<DayNightModeCommandBody>,
    private val timeout: Duration,
    private val multiResponseBody: String?,
    private val nativePostProcessor: INativeLeapResponsePostProcessor
) : suspend () -> LeapResponse<NoResponseBody, Unit> {
    override suspend fun invoke(): LeapResponse<NoResponseBody, Unit> {
        val requestJson = manager.json.encodeToJsonElement(
            Request.serializer(DayNightModeCommandBody.serializer()),
            request
        )
        // pageInfo is passed as null because a command reply is fetched as a single page.
        val (response, json) = manager.sendJson(
            requestJson, request.communiqueType, request.header.url,
            timeout, multiResponseBody, null,
            nativePostProcessor
        )

        try {
            // A successful decode as an exception response is thrown; a SerializationException
            // means the reply is an ordinary one and decoding continues.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), json)
        } catch (_: SerializationException) {
            // Not an exception response; decode it as a regular response below
        }

        val leapResponse = manager.json.decodeFromJsonElement(
            LeapResponse.serializer(
                NoResponseBody.serializer(),
                Unit.serializer()
            ),
            json
        )

        // Any paging header, even one without a token, makes the call throw LeapResponseTooBig
        // with the reply's URL and status code instead of returning a partial result.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(
                leapResponse.header.url.url,
                leapResponse.header.statusCode
            )
        } else {
            return leapResponse
        }
    }
}
