/*
 * Fetches one page of device statuses and sets up how the next page is fetched. The request is
 * encoded to JSON and sent with the current page info. The reply is first tried as an exception
 * response, which is thrown. If it does not parse as one, it is decoded as a paged response
 * instead. Unless the caller assumes a single page, the page's pager is set to a suspend lambda
 * that either calls the caller's pager with the next page info or, when the continuation token was
 * already visited, returns a failure.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The pager is crossinline because it is called from inside the suspend lambdas stored on the
 * page, not directly in this inline body.
 */
private suspend inline fun LeapCommunicationManager.getDeviceStatusPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor? = null,
    crossinline pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>,
): LeapPagedResponse<MultipleDeviceStatus, DeviceStatus> {
    val (response, element) =
        sendJson(
            json.encodeToJsonElement(request),
            request.communiqueType,
            request.header.url,
            timeout,
            null,
            pageInfo,
            nativeLeapResponsePostProcessor,
        )
    // A body that parses as an exception response is thrown; anything else is decoded as a page.
    try {
        throw json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (ex: SerializationException) {
        return json
            .decodeFromJsonElement<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>(element)
            .apply {
                if (!assumeOnePage) {
                    // When the reply has no continuation token, let yields null, so the pager is
                    // null and this is the last page; with assumeOnePage the decoded pager is left
                    // as it is.
                    this.pager =
                        response.header.paging?.continuationToken?.let {
                            // The visited set gains the token used for this request: previous {A}
                            // with current B gives {A, B}, and a reply token C then leads to
                            // PageInfo(C, {A, B}).
                            val previousTokens =
                                pageInfo.continuationToken?.let { t ->
                                    pageInfo.previousTokens + setOf(t)
                                } ?: pageInfo.previousTokens
                            // A token seen before means the server is looping over pages.
                            if (previousTokens.contains(it)) {
                                val error =
                                    LeapUnrecoverableError(
                                        Throwable("server error! paging loop: $it")
                                    )
                                Logger.error(
                                    "${request.header.url} ${request.communiqueType.responseType}: $error"
                                )
                                // The loop is logged now, but the failure only reaches the caller
                                // as a failed Result when the pager is invoked, not as an
                                // exception.
                                suspend {
                                    Result.failure<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>(error)
                                }
                            } else {
                                suspend { pager(PageInfo(it, previousTokens)) }
                            }
                        }
                }
            }
    }
}
