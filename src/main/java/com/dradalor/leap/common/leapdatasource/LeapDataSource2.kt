/*
 * Sends one cloud-provision command through LeapCommunicationManager and returns the reply as a
 * body-less LeapResponse. The request is encoded with the manager's own Json instance and passed
 * to sendJson with the timeout, the initial multi-response body and the native post-processor. The
 * returned JSON is first tried as an exception response, which is thrown, and otherwise decoded as
 * a regular response. A reply that carries paging information raises LeapResponseTooBig instead of
 * being returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlin.time.Duration
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class LeapDataSource2(
    val manager: LeapCommunicationManager,
    val request: Request<CloudProvisionCommandBody>,
    val timeout: Duration,
    val multiResponseBody: String,
    val nativePostProcessor: INativeLeapResponsePostProcessor
) {
    @OptIn(ExperimentalSerializationApi::class)
    suspend operator fun invoke(): LeapResponse<NoResponseBody, Unit> {
        val jsonCoder = manager.json
        // The serializer is built explicitly from the body's serializer because Request is generic
        // and needs it to encode the body field.
        val requestJsonElement: JsonElement =
            jsonCoder.encodeToJsonElement(
                Request.serializer(CloudProvisionCommandBody.serializer()),
                request
            )

        // The bare null fills sendJson's sixth parameter by position; Kotlin accepts it only while
        // the named arguments before it stay in their own positions, so reordering them breaks the
        // call.
        val sendJsonResult = manager.sendJson(
            messageJson = requestJsonElement,
            type = request.communiqueType,
            url = request.header.url,
            timeout = timeout,
            initialResponse = multiResponseBody,
            null,
postProcessor = nativePostProcessor
        )

        val (leapResponse, leapResponseJson) = sendJsonResult

        // A body that parses as an exception response is thrown; anything else is a regular response.
        try {
            val errorResponse: LeapExceptionResponse =
                jsonCoder.decodeFromJsonElement<LeapExceptionResponse>(
                    leapResponseJson
                )

            throw errorResponse
        } catch (e: SerializationException) {
            // Reached only when the body fails to decode as LeapExceptionResponse; a
            // SerializationException raised here is not caught and leaves invoke.
            val response: LeapResponse<NoResponseBody, Unit> =
                jsonCoder.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(
                    leapResponseJson
                )
            // Paging is read from the response returned by sendJson, while the url and status code
            // come from the one decoded just above.
            if (leapResponse.header.paging != null) {
                throw LeapResponseTooBig(
                    url = response.header.url.url,
                    statusCode = response.header.statusCode
                )
            }
            return response
        }
    }
}
