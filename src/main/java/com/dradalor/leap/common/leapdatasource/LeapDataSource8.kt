/*
 * Sends a request to begin unassociated device discovery and returns the reply as a LeapResponse
 * with a discovery session definition body and a DeviceDiscoverySessionModel model. The request is
 * encoded to JSON and passed to sendJson together with its communique type, URL, timeout,
 * multi-response body and native post-processor. The returned pair is decoded either into a thrown
 * exception reply or into the typed response, and replies with paging are rejected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import kotlinx.serialization.SerializationException

suspend fun leapDataSource8(
        manager: LeapCommunicationManager,
        request: Request<RequestBeginUnassociatedDeviceDiscoveryCommandBody>,
        timeout: Long,
        multiResponseBody: String?,
        nativePostProcessor: INativeLeapResponsePostProcessor?
): LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel> {
    // The serializer for the begin-discovery command body must be supplied because Request is
    // generic.
    val jsonRequest = manager.json.encodeToJsonElement(Request.serializer(RequestBeginUnassociatedDeviceDiscoveryCommandBody.serializer()), request)
    val responseTuple =
            manager.sendJson(
                    jsonRequest,
                    request.communiqueType,
                    request.header.url,
                    timeout,
                    multiResponseBody,
                    null,
                    postProcessor = nativePostProcessor
            )

    // The pair's first element gives the header that is tested for paging, and its second element
    // is the JSON body.
    return responseTuple.let { (response, responseBody) ->
        // An error reply decodes as an exception and is thrown; anything else is a regular response.
        try {
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseBody)
        } catch (e: SerializationException){
            // Both the body and the model serializers are needed to decode the typed response; if
            // this decode fails, the SerializationException escapes to the caller.
            manager.json.decodeFromJsonElement(LeapResponse.serializer( OneUnassociatedDeviceDiscoverySessionDefinition.serializer(), DeviceDiscoverySessionModel.serializer() ), responseBody)
        }.let{ jsonTuple ->
            if (response.header.paging != null) {
                // The URL and status code come from the decoded response, although paging was
                // detected on the raw response header.
                throw LeapResponseTooBig(jsonTuple.header.url.url, jsonTuple.header.statusCode)
            }
            jsonTuple
        }
    }
}
