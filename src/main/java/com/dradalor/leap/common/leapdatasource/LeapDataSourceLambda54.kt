/*
 * Fetches one page of load controller definitions. The stored request is encoded to JSON and sent
 * through the manager, together with the timeout, page info and optional post-processor. The reply
 * is first tried as an exception response, which is thrown if it decodes; otherwise it is decoded
 * as a paged response. Unless a single page is assumed, the response gets a pager closure. That
 * closure requests the next page with the server's continuation token and the growing set of
 * tokens already seen, or yields a failure if the token repeats.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

class LeapDataSourceLambda54(
    private val manager: LeapCommunicationManager,
    private val request: Request<NoRequestBody>,
    private val info: PageInfo,
    private val timeout: Long,
    private val assumeOnePage: Boolean,
    private val processor: INativeLeapResponsePostProcessor?,
    private val pager: (suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>)
) : (suspend () -> LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>) {
    override suspend operator fun invoke(): LeapPagedResponse<MultipleLoadControllerDefinition, LoadController> {
        val requestElement = manager.json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)

        val (requestResponse, responseElement) = manager.sendJson(
            requestElement,
            request.communiqueType,
            request.header.url,
            timeout,
            null,
            info,
            processor
        )

        // Only a SerializationException, meaning the reply does not fit the exception shape, falls
        // through to the paged decode. The decoded exception itself, and any other error, reach
        // the caller.
        try {
            // Try to decode the response as an exception
            throw manager.json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseElement)
        } catch (e: SerializationException) {
            // Decode the response as a paged response
            val response = manager.json.decodeFromJsonElement(LeapPagedResponse.serializer(
                MultipleLoadControllerDefinition.serializer(), LoadController.serializer()), responseElement)
            // With assumeOnePage true, the pager is left as decoded and no further page is
            // chained.
            if (!assumeOnePage) {
                // A missing paging header or continuation token leaves the pager null, which ends
                // the chain.
                response.pager = requestResponse.header.paging
                    ?.continuationToken
                    ?.let { continuationToken ->
                        val nextPreviousTokens = info.previousTokens +
                                setOfNotNull(info.continuationToken)
                        // Example: previous tokens {A} and current token B give {A, B}. A next
                        // token of A or B means the server is looping.
                        if (continuationToken in nextPreviousTokens) {
                            val err = LeapUnrecoverableError(
                                Throwable("server error! paging loop: $continuationToken")
                            )
                            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $err")
                            // Returning a closure that yields the failure keeps the pager's type,
                            // so the next fetch fails instead of revisiting pages.
                            return@let { Result.failure(err) }
                        }
                        {
                            // chain info
                            pager(PageInfo(continuationToken, nextPreviousTokens))
                        }
                    }
            }
            return response
        }
    }
}
