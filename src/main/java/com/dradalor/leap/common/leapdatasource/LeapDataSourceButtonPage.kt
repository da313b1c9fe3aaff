/*
 * Creates a lazily run fetch for one page of button definitions. When invoked, the returned lambda
 * serializes the request, sends it through the manager's sendJson and parses the reply. The reply
 * is first tried as an exception response, which is thrown if it parses, and then as a paged
 * response. When paging is not turned off, the continuation token in the raw response header
 * either becomes a call to the given pager with an updated PageInfo or becomes a logged failure
 * when the token repeats.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal fun leapDataSourceButtonPage(
    manager: LeapCommunicationManager,
    endpointRequest: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: (suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>)
): (suspend () -> LeapPagedResponse<MultipleButtonDefinition, ButtonModel>) {
    // Nothing is sent until the returned lambda runs, and every run sends a new request.
    return {
        val jsonInstance = manager.json
        val requestJson = jsonInstance.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), endpointRequest)
        val (rawResp, result) = manager.sendJson(
            requestJson,
            endpointRequest.communiqueType,
            endpointRequest.header.url,
            timeout,
            null,
            pageInfo,
            nativeLeapResponsePostProcessor
        )
        // Throwing happens only if the exception-response decode succeeds. Its
        // SerializationException is the route to the paged decode below. A failure in the paged
        // decode itself propagates uncaught.
        try {
            // a body that parses as an exception response is thrown as such
            throw jsonInstance.decodeFromJsonElement(LeapExceptionResponse.serializer(), result)
        } catch (se: SerializationException) {
            // deserializing the generic types is tricky because at runtime you lose access to generic type info.
            val decodedResponse = jsonInstance.decodeFromJsonElement(
                LeapPagedResponse.serializer(
                    MultipleButtonDefinition.serializer(),
                    ButtonModel.serializer()
                ),
                result
            )
            if (!assumeOnePage) {
                // When paging or continuationToken is null, the let chain yields null, which
                // clears the pager and marks this as the last page.
                decodedResponse.pager = rawResp.header.paging?.let { paging ->
                    paging.continuationToken?.let { continuationToken ->
                        val loopDetection = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                            ?: pageInfo.previousTokens
                        // Tokens already used are previousTokens plus this request's token. With
                        // previous {x} and current y, a new token x or y reports a loop, and a new
                        // token z calls the pager with PageInfo(z, {x, y}).
                        if (loopDetection.contains(continuationToken)) {
                            // The loop is logged now, and the failure is returned only when the
                            // caller asks for the following page.
                            LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                                .let {
                                    it.also {
                                        Logger.error("${endpointRequest.header.url} ${endpointRequest.communiqueType.responseType}: $it")
                                    }
                                }
                                .let { suspend { Result.failure(it) }
                                }
                        } else {
                            suspend { pager(PageInfo(continuationToken = continuationToken, loopDetection)) }
                        }
                    }
                }
            }
            decodedResponse
        }
    }
}
