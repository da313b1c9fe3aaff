/*
 * Loads one page of expanded device statuses and builds the continuation for the rest. It follows
 * the same steps as the countdown timer loader. It encodes and sends the request, throws the body
 * if it parses as an exception response, and otherwise decodes a paged response. Its pager carries
 * the accumulated token set forward.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

internal suspend fun loadDeviceExpandedStatusPage(
    leap: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    leapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>>
): LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus> {
    val requestJson = leap.json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request
    )
    // The timeout and the optional post-processor are handed straight to sendJson. This function
    // applies neither of them itself.
    val (partialResponse, responseJson) = leap.sendJson(
        requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, leapResponsePostProcessor
    )
    // A body that parses as an exception response is thrown; anything else is read as a page.
    try {
        throw leap.json.decodeFromJsonElement(
            LeapExceptionResponse.Companion.serializer(),
            responseJson
        )
    } catch (e: SerializationException) {
        var response = leap.json.decodeFromJsonElement(
            LeapPagedResponse.serializer(MultipleDeviceExpandedStatus.serializer(), DeviceExpandedStatus.serializer()),
            responseJson
        )
        // The next token comes from the transport's paging header, not from the decoded body, and
        // a missing header counts the same as a missing token.
        if (!assumeOnePage) {
            var header = partialResponse.header.paging
            val nextTokens = if (header != null) {
                header.continuationToken
            } else {
                null
            }
            response.pager = if (nextTokens == null) {
                null
            } else {
                // The token that fetched this page joins the used set only when it is non-null, so
                // the first page adds nothing.
                val previousTokens = if (pageInfo.continuationToken == null) {
                    pageInfo.previousTokens
                } else {
                    pageInfo.previousTokens + setOf(pageInfo.continuationToken)
                }
                // A token that was already used means the server is sending the same pages again.
                if (previousTokens.contains(nextTokens)) {
                    // The error is logged once here, when the loop is detected, not each time the
                    // returned pager is invoked.
                    val unrecoverableError =
                        LeapUnrecoverableError(Throwable("server error! paging loop: $nextTokens"))
                    Logger.error(request.header.url + " " + request.communiqueType.responseType + ": " + unrecoverableError)

                    suspend {
                        Result.failure<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>>(unrecoverableError)
                    }
                } else {
                    // The next request runs only when the caller invokes response.pager. It gets
                    // the new token plus every earlier one, e.g. PageInfo(B, {A}).
                    suspend {
                        pager(PageInfo(nextTokens, previousTokens))
                    }
                }
            }
        }
        // Without assumeOnePage, pager is null exactly when no continuation token came back.
        return response
    }
}
