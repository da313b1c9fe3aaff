/*
 * Runs a single request that carries no body and returns the decoded reply, or throws. invoke
 * serializes the request with the manager's Json and passes it to sendJson with the communique
 * type, URL, timeout, multi-response body and optional native post-processor. It gets back a probe
 * and a result element. The element is read first as an exception, then as a normal response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

internal class LeapDataSource75(
    private val manager: LeapCommunicationManager,
    private val request: Request<NoRequestBody>,
    private val timeout: Long,
    private val multiResponseBody: String,
    private val nativePostProcessor: INativeLeapResponsePostProcessor?
) {
    internal suspend operator fun invoke(): LeapResponse<NoResponseBody, Unit> {
        val requestJson =
            manager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
        val (probe, resultElement) = manager.sendJson(
            requestJson,
            request.communiqueType,
            request.header.url,
            timeout,
            multiResponseBody,
            null,
            nativePostProcessor
        )
        // A body that decodes as an exception response is thrown; anything else is a regular response.
        return try {
            // Decoding as LeapExceptionResponse is the test here: success means the decoded body
            // is thrown to the caller as it is. Only a SerializationException from this attempt
            // leads into the catch branch.
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), resultElement)
        } catch (e: SerializationException) {
            val result = manager.json.decodeFromJsonElement(
                LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()),
                resultElement
            )
            if (probe.header.paging != null) {
                throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
            }
            return result
        }
    }
}
