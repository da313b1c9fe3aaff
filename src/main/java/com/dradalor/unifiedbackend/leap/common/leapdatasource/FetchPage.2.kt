package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Unless assumeOnePage, the returned page's pager fetches the next page lazily; it stays null when
 * no continuation token is reported.
 */
internal suspend inline fun fetchPage(
    leapCommunicationManager: LeapCommunicationManager,
    request: LeapRequest<*>,
    pageInfo: LeapPageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    noinline pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>
) = coroutineScope {
    val (r, jsonResponse) = fetchPartial(
        leapCommunicationManager,
        request,
        timeout,
        false,
        pageInfo
    )
    try {
        // A body that decodes as an exception response is thrown; only a SerializationException
        // falls through to page parsing.
        throw leapCommunicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (sce: SerializationException) {
        // No ErrorResponse could be parsed from the response
        // Therefore, recompute it as a LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>
        val parsed = leapCommunicationManager.json.decodeFromJsonElement<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>(
            jsonResponse
        )
        if (!assumeOnePage) {
            val paging = r.header.paging
            // Example: a first page with no token that reports token A yields LeapPageInfo(A, {});
            // a page read with A that reports B yields LeapPageInfo(B, {A}).
            parsed.pager = paging?.let { pagingHeader ->
                pagingHeader.continuationToken?.let { token ->
                    val updatedCTokens = pageInfo.continuationToken?.let { previousToken ->
                        pageInfo.previousTokens + setOf(previousToken)
                    } ?: pageInfo.previousTokens
                    // A token already seen would loop forever, so the pager returns a failure
                    // instead of fetching again.
                    if (updatedCTokens.contains(token)) {
                        // The token was already visited on an earlier page
                        suspend {
                            Result.failure<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>(
                                IllegalStateException("Repeated continuation token: $token")
                            )
                        }
                    } else {
                        // Nothing is fetched until pager is invoked.
                        suspend {
                            pager(LeapPageInfo(token, updatedCTokens))
                        }
                    }
                }
            }
        }
        parsed
    }
}
