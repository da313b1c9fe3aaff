/*
 * Fetches one page of link statuses and decodes it, throwing any payload that reads as an
 * exception response. Unless assumeOnePage is set, the decoded page gets a deferred next-page
 * fetch that goes through the caller's pager. Each fetch carries forward the set of tokens already
 * seen. A continuation token that repeats yields an unrecoverable paging-loop failure instead of
 * another request.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration

class PagedRequest(
    private val manager: LeapCommunicationManager,
    private val request: LeapRequest<LeapNoRequestBody>,
    private val pageInfo: LeapPageInfo,
    private val timeout: Duration,
    private val assumeOnePage: Boolean,
    private val pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>,
) {
    
    suspend operator fun invoke() = coroutineScope {
        val (response, element) = coroutineScope {
            // Paging info goes to sendJson with multi-response off, so each call covers a single
            // page.
            JsonRequest(manager, request, timeout, false, pageInfo)()
        }
        
        // a payload that decodes as an exception response is thrown, anything else is read as a page
        try {
            // If the payload is not an exception response, decoding it throws
            // SerializationException and it is read as a page. If that second decode also fails,
            // its SerializationException escapes invoke.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
        } catch (e: SerializationException) {
            manager.json.decodeFromJsonElement<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>(element).also { result ->
                if (!assumeOnePage) {
                    // heuristics to detect paging loop that does not terminate in continuation token
                    // - continuation token sequence has no duplicates
                    val newTokens = buildSet {
                        // Example: previousTokens {a} and current token b give {a, b}. A response
                        // token of a or b selects the loop failure, while c builds a pager for c
                        // with previousTokens {a, b}.
                        addAll(pageInfo.previousTokens)
                        pageInfo.continuationToken?.let { add(it) }
                    }
                    
                    // Pager is set to null when the header has no paging or no continuation token,
                    // which leaves the page without a next fetch. When assumeOnePage is true it is
                    // not assigned here.
                    result.pager = response.header.paging?.continuationToken?.let { token ->
                        when {
                            !newTokens.contains(token) -> {
                                // Nothing is sent until the caller invokes the lambda.
                                suspend {
                                    pager(
                                        LeapPageInfo(
                                            continuationToken = token,
                                            previousTokens = newTokens
                                        )
                                    )
                                }
                            }
                            
                            else -> {
                                suspend {
                                    Result.failure<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>(
                                        LeapUnrecoverableError(Throwable("paging loop: $token"))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
