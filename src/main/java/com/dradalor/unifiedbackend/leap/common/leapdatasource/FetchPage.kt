/*
 * Fetches one page of a paged device listing, either zone definitions or expanded zone statuses,
 * and decodes it. Both overloads send the request through encodeAndSend. They then try to read the
 * body as a LeapExceptionResponse and throw it. If that decode fails, the body is read as a paged
 * response instead. Unless assumeOnePage is set, the response's pager gets a suspend lambda that
 * asks the caller's pager for the next page, using the new continuation token and every token used
 * so far. The lambda fails instead if that token was already used.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus

/**
 * Zone-definition variant: the timeout is a Duration, and a paging loop is reported as
 * LeapUnrecoverableError.
 */
internal suspend fun fetchPage(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    info: LeapPageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>>,
): LeapPagedResponse<MultipleZoneDefinition, LeapZone> = coroutineScope {
    // The first component supplies the paging header and the second is the raw JSON element that
    // both decodes below read.
    val (response, element) = coroutineScope {
        encodeAndSend(
            manager,
            request,
            timeout,
            false,
            info,
        )
    }
    // A body that decodes as an exception response is thrown; anything else is read as a page.
    try {
        // The thrown exception escapes to the caller, because the catch only handles
        // SerializationException.
        throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
    } catch (_: SerializationException) {
        manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleZoneDefinition, LeapZone>>(element).also {
            if (assumeOnePage.not()) {
                // Example: the current page used token "B" and the earlier tokens are {"A"}, so
                // previous is {"A","B"}. A response token "A" yields the failing lambda, while "C"
                // yields pager(LeapPageInfo("C", {"A","B"})). With no paging header or token,
                // pager becomes null.
                it.pager = response.header.paging?.continuationToken?.let { responseToken ->
                    val previous = info.continuationToken?.let { token -> info.previousTokens + setOf(token) } ?: info.previousTokens
                    // A token that was already used means the device is sending the same pages again.
                    when {
                        // The failure is wrapped in a lambda, so it only shows up when the caller
                        // asks for the next page.
                        responseToken in previous -> suspend {
                            Result.failure<LeapPagedResponse<MultipleZoneDefinition, LeapZone>>(
                                LeapUnrecoverableError(Throwable("paging loop: $responseToken")),
                            )
                        }
                        else -> {
                            suspend { pager(LeapPageInfo(responseToken, previous)) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Expanded-status variant, with a Long timeout and a request of any body type. pager must be
 * noinline because it is captured in a lambda that is stored on the response.
 */
internal suspend inline fun fetchPage(
    leapCommunicationManager: LeapCommunicationManager,
    request: LeapRequest<*>,
    pageInfo: LeapPageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    noinline pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>
) = coroutineScope {
    val (r, jsonResponse) = encodeAndSend(
        leapCommunicationManager,
        request,
        timeout,
        false,
        pageInfo
    )
    try {
        throw leapCommunicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(jsonResponse)
    } catch (sce: SerializationException) {
        // No ErrorResponse could be parsed from the response
        // Therefore, recompute it as a LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>
        val parsed = leapCommunicationManager.json.decodeFromJsonElement<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>(
            jsonResponse
        )
        if (!assumeOnePage) {
            val paging = r.header.paging
            // This is null when the header has no paging block or no continuation token, which
            // marks the last page.
            parsed.pager = paging?.let { pagingHeader ->
                pagingHeader.continuationToken?.let { token ->
                    val updatedCTokens = pageInfo.continuationToken?.let { previousToken ->
                        pageInfo.previousTokens + setOf(previousToken)
                    } ?: pageInfo.previousTokens
                    if (updatedCTokens.contains(token)) {
                        // The token was already visited on an earlier page
                        suspend {
                            // This variant reports a repeated token as IllegalStateException
                            // rather than LeapUnrecoverableError.
                            Result.failure<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>(
                                IllegalStateException("Repeated continuation token: $token")
                            )
                        }
                    } else {
                        suspend {
                            pager(LeapPageInfo(token, updatedCTokens))
                        }
                    }
                }
            }
        }
        // The parsed page is the catch block's value and so the function result, whether or not
        // pager was set.
        parsed
    }
}
