/*
 * Sends one paged request and throws the reply if it decodes as LeapExceptionResponse; otherwise
 * it decodes the reply as a page of areas. When the response header holds a continuation token,
 * the page gets a pager closure that fetches the next page with the caller's pager. The closure
 * carries every token used so far, so a repeated token yields a loop failure instead of another
 * request.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration

/**
 * Send request, check for errors, and set a pager on the response if more pages remain
 */
internal suspend fun CoroutineScope.loadScoped(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    pageInfo: LeapPageInfo,
    assumeOnePage: Boolean,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>,
): LeapPagedResponse<MultipleAreaDefinition, LeapArea> {
    val (partialResponse, jsonBody) =
        coroutineScope {
            sendJsonRequest(
                manager,
                request,
                timeout,
                multiResponse = false,
                paging = pageInfo,
            )
        }

    // Only a SerializationException from the error decode leads to the success path. Any other
    // throwable, including the thrown error response, propagates to the caller.
    try {
        // Assume failure if this works
        val responseError: LeapExceptionResponse =
            manager.json.decodeFromJsonElement(jsonBody)

        throw responseError
    } catch (e: SerializationException) {
        // If this decode also fails, its SerializationException escapes from the catch block.
        val decodedResponse =
            manager.json.decodeFromJsonElement<
                LeapPagedResponse<MultipleAreaDefinition, LeapArea>
            >(jsonBody)

        // With assumeOnePage set, continuation tokens in the header are ignored.
        if (assumeOnePage) return decodedResponse

        // Connect to new response token if there are more areas to acquire
        decodedResponse.pager =
            partialResponse
                .header
                .paging
                ?.continuationToken
                ?.let { responseToken ->

                    // Don't loop if duplicate is found
                    val nextUsedTokens =
                        pageInfo.run {
                            // Example trace: page 1 has pageInfo(null, {}), so the used set is {}
                            // and token A is followed. Page 2 has pageInfo(A, {}), giving {A}, and
                            // its token B is followed. Page 3 has pageInfo(B, {A}), giving {A, B},
                            // so a returned A is caught here.
                            continuationToken?.let(previousTokens::plus) ?: previousTokens
                        }
                    if (responseToken in nextUsedTokens) {
                        // The failure surfaces only when the pager is invoked; this page itself is
                        // still returned normally.
                        loopFailure<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>(responseToken)
                    } else {
                        nextPage(pager, responseToken, nextUsedTokens)
                    }
                }

        return decodedResponse
    }
}
