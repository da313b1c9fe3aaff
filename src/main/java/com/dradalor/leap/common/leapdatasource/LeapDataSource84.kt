/*
 * Sends a body-less request and decodes the reply as one programming model definition. The result
 * is typed LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>. The manager's Json
 * instance encodes the request, and sendJson sends it with its communique type, URL, timeout and
 * post-processor. The reply pair is split into the response and its JSON. An error reply is
 * thrown, and a paged reply raises LeapResponseTooBig, so the only value returned is an unpaged
 * model reply.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import kotlin.time.Duration
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Suppress("UNCHECKED_CAST")
internal suspend inline fun sendProgrammingModelRequest84(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Duration,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor
) =
    manager.sendJson(
        manager.json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
        .let { (response, json) ->
            // An exception response is thrown; anything that isn't one is decoded as the regular response.
            try {
                // The error shape is decoded first. If it fits, the decoded LeapExceptionResponse
                // is thrown and nothing is returned.
                throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(json)
            } catch (e: SerializationException) {
                // Reached only after the error decode fails with SerializationException. If this
                // decode also fails, its exception propagates to the caller.
                manager.json.decodeFromJsonElement<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>>(json)
                    .also {
                        // Paging is taken from the sendJson response, while the thrown exception
                        // uses the decoded body's URL and status code.
                        if (response.header.paging != null)
                            throw LeapResponseTooBig(
                                it.header.url.url,
                                it.header.statusCode
                            )
                    }
            }
        }
