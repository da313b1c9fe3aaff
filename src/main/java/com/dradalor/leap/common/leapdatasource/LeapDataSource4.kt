package com.dradalor.leap.common.leapdatasource

import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException

/**
 * Sends one database command and returns its bodiless response. If the reply decodes as an error
 * response, that error is thrown instead.
 */
@Suppress("FunctionName")
internal suspend fun leapDataSource4(
    manager: LeapCommunicationManager,
    request: Request<ApplyDatabaseCommandBody>,
    timeout: Long,
    multiResponseBody: String,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<NoResponseBody, Unit> {
    // encode the request as JSON and send it
    val requestJson = manager.json.encodeToJsonElement(
        Request.serializer(ApplyDatabaseCommandBody.serializer()),
        request
    )
    // The null argument is the page info, so no particular page is asked for.
    val (response, responseJson) = manager.sendJson(
        requestJson,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
    try {
    // first try to see if we got an error response, and if so, parse as such and throw it
        val error: LeapExceptionResponse = manager.json.decodeFromJsonElement(responseJson)
        // Decoding as an error comes first. Only a SerializationException falls through to the
        // regular parse below.
        throw error
    } catch (e: SerializationException) {
        // not an error response; parsed below as a regular response
    }
    // if the first try didn't work, try parsing as a regular response
    val nextResponse = manager.json.decodeFromJsonElement<LeapResponse<NoResponseBody, Unit>>(responseJson)
    // a paged response can't be returned as a single "no body" response
    if (response.header.paging != null) {
        // Paging is read from the header returned by sendJson, while the URL and status code come
        // from the decoded response.
        throw LeapResponseTooBig(nextResponse.header.url.url, nextResponse.header.statusCode)
    }
    return nextResponse
}
