/*
 * Fetches one page of device definitions with a bodiless request sent through the communication
 * manager, using the same steps as the contact fetch. The request is encoded, sent with timeout,
 * page info and post-processor, and the reply body is tried first as an exception response, then
 * as a paged device response. Unless a single page is assumed, a continuation token in the reply
 * header becomes a lazy call to the supplied pager.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

internal suspend fun leapDataSource42(
    manager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>,
): LeapPagedResponse<MultipleDeviceDefinition, DeviceModel> {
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
        // A decoding failure here is expected for ordinary replies and is discarded; only a
        // successful decode leaves this block, by throwing.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(responseBody)
    } catch (_: SerializationException) {
    }
    // A failure of this second decode is not caught and propagates.
    val response: LeapPagedResponse<MultipleDeviceDefinition, DeviceModel> =
        manager.json.decodeFromJsonElement(responseBody)
    // When assumeOnePage is true, whatever pager value the decoded response has is kept.
    if (!assumeOnePage) {
        // A missing paging header or token makes pager null, leaving the caller with no next page.
        response.pager = leapHeader.header.paging?.continuationToken?.let { continuationToken ->
            val nextPageInfo =
                PageInfo(continuationToken, pageInfo.previousTokens + setOfNotNull(pageInfo.continuationToken))
            // A token already in the seen set means the server is cycling; the lambda then returns
            // a failure instead of requesting again.
            if (nextPageInfo.previousTokens.contains(continuationToken)) {
                val e = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                Logger.error("${request.header.url} ${request.communiqueType.responseType}: $e")
                return@let { Result.failure(e) }
            } else {
                // The pager runs only when the lambda is called, not while this page is built.
                return@let { pager(nextPageInfo) }
            }
        }
    }
    return response
}
