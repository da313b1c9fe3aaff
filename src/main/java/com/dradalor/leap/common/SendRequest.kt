/*
 * Sends one typed request through the manager as encoded JSON and decodes the reply. The returned
 * JSON is tried first as an exception response, which is thrown, then as a typed response built
 * from the reified O and M. A reply whose first returned value carries paging in its header is
 * never returned.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.RequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import kotlin.time.Duration
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

internal suspend inline fun <reified I : RequestBody, reified O : ResponseBody<M>, reified M> sendRequest(
    manager: LeapCommunicationManager,
    request: Request<I>,
    timeout: Duration,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<O, M> {

    // The first value of the returned pair is checked for paging; the second is the JSON body
    // decoded below.
    val (mgr, resp) = manager.sendJson(
        manager.encodeRequest(request as Request<RequestBody>),
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor)
    // A body that decodes as an exception response is thrown; otherwise it is a regular response.
    try {
        throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), resp)
    } catch (e: SerializationException) {
        val responseDecoded =
            manager.json.decodeFromJsonElement(
                LeapResponse.serializer(
                    manager.json.serializersModule.serializer<O>(),
                    manager.json.serializersModule.serializer<M>()),
                resp)
        // With paging present, LeapResponseTooBig is thrown with the decoded response's URL and
        // status code instead of returning it.
        return mgr.header.paging?.let { throw LeapResponseTooBig(responseDecoded.header.url.url, responseDecoded.header.statusCode) } ?: responseDecoded

    }
}
