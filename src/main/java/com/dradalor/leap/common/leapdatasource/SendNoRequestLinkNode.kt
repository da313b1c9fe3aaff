/*
 * Fetches one link node with an empty request body. The request is encoded to JSON and sent
 * through sendJson, which returns a header and a JSON reply. The reply is thrown if it decodes as
 * an exception response. Otherwise it is returned as a LeapResponse with a OneLinkNodeDefinition
 * body and a LinkNode type, unless the header reports paging.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import kotlinx.serialization.SerializationException

internal suspend fun LeapCommunicationManager.sendNoRequestLinkNode(request: Request<NoRequestBody>, timeout: Long, multiResponseBody: String, nativePostProcessor: INativeLeapResponsePostProcessor?): LeapResponse<OneLinkNodeDefinition, LinkNode> {
    val serializedRequest = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    // The header from this pair, not the decoded reply's header, decides whether the reply counts
    // as paged.
    val (leapResponseHeader, serializedResponse) = sendJson(serializedRequest, request.communiqueType, request.header.url, timeout, multiResponseBody, null, postProcessor = nativePostProcessor)
    try {
        val response = json.decodeFromJsonElement(LeapExceptionResponse.serializer(), serializedResponse)
        throw response
    } catch (e: SerializationException) {
        // A reply that fits neither the exception shape nor this one ends in an uncaught
        // SerializationException.
        val response = json.decodeFromJsonElement(LeapResponse.serializer(OneLinkNodeDefinition.serializer(), LinkNode.serializer()), serializedResponse)
        if (leapResponseHeader.header.paging != null) {
            // For example, a reply whose body decodes cleanly but whose header has a non-null
            // paging value still ends here, not in a return.
            throw LeapResponseTooBig(response.header.url.url, response.header.statusCode)
        } else {
            return response
        }
    }
}


// RequestBody Param Type: NoRequestBody
// ResponseBody Type: OneLinkNodeDefinition
// BodyType Type: LinkNode
