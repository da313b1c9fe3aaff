/*
 * Builds a deferred fetch of one page of button group definitions. The returned suspend lambda
 * encodes the request, passes it to the manager's sendJson with the page info, timeout and
 * optional post-processor, and decodes the reply. A reply that decodes as an exception response is
 * thrown. Otherwise the reply is read as a paged response. Unless a single page is assumed, the
 * raw header's continuation token decides the response's pager: it either calls the supplied pager
 * for the next page or yields a failure when that token was already seen.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlin.time.Duration

internal fun leapDataSourceButtonGroupPage(
    manager: LeapCommunicationManager,
    endpointRequest: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: (suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>)
): (suspend () -> LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>) {
    // No request is sent when this function is called, only each time the returned lambda is
    // invoked, so invoking it twice sends the request twice.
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
        // The throw runs only when the exception decode succeeds. A SerializationException from
        // that decode means the body is not an exception response, so control falls to the paged
        // decode. A SerializationException from the paged decode is not caught here and reaches
        // the caller.
        try {
            // a body that parses as an exception response is thrown as such
            throw jsonInstance.decodeFromJsonElement(LeapExceptionResponse.serializer(), result)
        } catch (se: SerializationException) {
            // deserializing the generic types is tricky because at runtime you lose access to generic type info.
            val decodedResponse = jsonInstance.decodeFromJsonElement(
                LeapPagedResponse.serializer(
                    MultipleButtonGroupDefinition.serializer(),
                    ButtonGroupModel.serializer()
                ),
                result
            )
            if (!assumeOnePage) {
                // A missing paging header or a null continuation token makes both lets return
                // null, so the pager is set to null and there is no next page.
                decodedResponse.pager = rawResp.header.paging?.let { paging ->
                    paging.continuationToken?.let { continuationToken ->
                        val loopDetection = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                            ?: pageInfo.previousTokens
                        // The seen set is the earlier tokens plus the token used for this request.
                        // For example, with previousTokens {a} and current token b, a returned
                        // token a is a loop, while c schedules the pager with PageInfo(c, {a, b}).
                        if (loopDetection.contains(continuationToken)) {
                            // The error is logged at once, but the failure only reaches a caller
                            // when the next page is requested.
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
