/*
 * Sends a request with no body and decodes the reply into a LeapResponse typed with
 * OneNetworkInterfaceDefinition as body and NetworkInterfaceModel as model. The exception decode
 * must come first, because only its SerializationException lets the regular decode run.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import kotlinx.serialization.SerializationException

suspend fun leapDataSource107(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Long,
    multiResponseBody: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
): LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel> {

    // Request's serializer is generic, so the NoRequestBody serializer is supplied for the empty
    // body.
    val jsonElement = manager.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    val sent = manager.sendJson(
        jsonElement,
        request.communiqueType,
        request.header.url,
        timeout,
        multiResponseBody,
        null,
        nativePostProcessor
    )
    // The first element of the pair is read only for its paging header; the second is the JSON
    // body decoded below.
    val response = sent.first
    val responseBody = sent.second
    // A body that decodes as an exception response is thrown; anything else is the regular response.
    try {
        val json = manager.json
        throw json.decodeFromJsonElement(
            LeapExceptionResponse.serializer(),
            responseBody
        ) as Throwable
    } catch (e: SerializationException) {
        val json = manager.json
        // If this decode also fails, its SerializationException leaves the catch block and reaches
        // the caller.
        val leapResponse = json.decodeFromJsonElement(
            LeapResponse.serializer(
                OneNetworkInterfaceDefinition.serializer(),
                NetworkInterfaceModel.serializer()
            ),
            responseBody
        )
        // Paging is read from the raw response, not the decoded one; when it is present the caller
        // gets LeapResponseTooBig with the decoded URL and status code instead of the data.
        if (response.header.paging != null) {
            throw LeapResponseTooBig(
                leapResponse.header.url.url,
                leapResponse.header.statusCode
            )
        }
        return leapResponse
    }
}
