/*
 * Sends a begin-transfer-session request through the communication manager and turns the JSON
 * reply into a typed single response. The request is encoded to a JSON element and sent without
 * page information. The reply is first decoded as an exception response, which is thrown, and
 * otherwise decoded as a regular response. A reply whose header carries paging data is rejected,
 * because this call returns one unpaged response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun beginTransferSessionFetch(
    manager: LeapCommunicationManager,
    request: Request<BeginTransferSessionCommandBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel> {
    val requestElement = manager.json.encodeToJsonElement(request)
    // The page info is null, so no continuation token goes out with this request;
    // multiResponseBody is passed through as given.
    val (header, jsonElement) = manager.sendJson(
        requestElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        pageInfo = null,
        postProcessor = nativePostProcessor,
    )
    // A body that parses as an exception response is thrown; anything else is read as a regular response.
    try {
        // Only a SerializationException from this decode reaches the catch block, so any other
        // failure propagates to the caller.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonElement)
    } catch (se: SerializationException) {
        val response = manager.json.decodeFromJsonElement<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>(jsonElement)
        // The paging check reads the header returned by sendJson, while the URL and status code in
        // the error come from the decoded body.
        if (header.header.paging != null) {
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        }
        return response
    }
}
