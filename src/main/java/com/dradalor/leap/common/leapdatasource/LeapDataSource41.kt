/*
 * Sends a bodiless request for contact data through the communication manager and decodes the
 * reply into one page of contact definitions. sendJson returns the reply header and body as a
 * pair. The body is checked for the exception shape first. Unless one page is assumed, the
 * header's continuation token becomes a deferred call to the caller's pager for the next page.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun leapDataSource41(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>>,
): LeapPagedResponse<MultipleContactDefinition, ContactInfoModel> {
    val requestJson: JsonElement = manager.json.encodeToJsonElement(request)
    val (leapHeader, responseBody) = manager.sendJson(
        messageJson = requestJson,
        type = request.communiqueType,
        url = request.header.url,
        timeout = timeout,
        null,
        pageInfo = pageInfo,
        postProcessor = nativePostProcessor,
    )
    // A body that parses as an exception response is thrown; anything else is read as a paged response.
    try {
        // A SerializationException here only means the body is not an exception response, so it is
        // swallowed and decoding falls through to the paged form.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(responseBody)
    } catch (_: SerializationException) {
    }
    // If this decode fails too, its SerializationException reaches the caller.
    val response: LeapPagedResponse<MultipleContactDefinition, ContactInfoModel> =
        manager.json.decodeFromJsonElement(responseBody)
    // With assumeOnePage the pager property is not touched at all.
    if (!assumeOnePage) {
        // With no paging block or no token, let yields null and pager is set to null, so no next
        // page is offered.
        response.pager = leapHeader.header.paging?.continuationToken?.let { continuationToken ->
            val nextPageInfo =
                PageInfo(continuationToken, pageInfo.previousTokens + setOfNotNull(pageInfo.continuationToken))
            // If that second reply had returned "A" again, {"A"} contains it and the loop branch
            // is taken; the error is logged now, but the failure is returned only when the pager
            // is invoked.
            if (nextPageInfo.previousTokens.contains(continuationToken)) {
                val e = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                Logger.error("${request.header.url} ${request.communiqueType.responseType}: $e")
                return@let { Result.failure(e) }
            } else {
                // Wrapping the call in a lambda delays the next request until a caller asks for
                // it.
                return@let { pager(nextPageInfo) }
            }
        }
    }
    return response
}
