/*
 * Fetches one page of white tuning preset assignments and links it to the next page. invoke
 * serializes the request, sends it with manager.sendJson and the current pageInfo, and reads the
 * reply body twice. A successful decode as LeapExceptionResponse is thrown at once; otherwise the
 * body is decoded as a LeapPagedResponse. Unless assumeOnePage is set, the response's pager is
 * then set to a suspend lambda. It either calls the supplied pager with the new continuation token
 * and the accumulated set of used tokens, or returns a failure when the token repeats.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

/**
 * Fetches a page of white tuning preset assignments. Throws the decoded
 * LeapExceptionResponse if the reply is an error. Unless assumeOnePage
 * is set, attaches a pager for the next page to the returned response,
 * or a failing pager if the server repeats a continuation token.
 */
internal class WhiteTuningPresetPageFetch(
    private val manager: LeapCommunicationManager,
    private val request: Request<PresetAssignmentCommandBody>,
    private val pageInfo: PageInfo,
    private val timeout: Long,
    private val assumeOnePage: Boolean,
    private val nativePostProcessor: INativeLeapResponsePostProcessor?,
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>>
) {

    /**
     * The return value is the decoded page itself; later pages are reached only through its pager,
     * one request per invocation.
     */
    suspend operator fun invoke(): LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel> {
        val requestBody = manager.json.encodeToJsonElement(
            Request.serializer(
                PresetAssignmentCommandBody.serializer()
            ),
            request
        )

        // sendJson yields a pair: the reply whose header holds the paging data, and the JSON body
        // that is decoded below.
        val (response, jsonBody) =
            manager.sendJson(
                requestBody,
                request.communiqueType,
                request.header.url,
                timeout,
                null,
                pageInfo,
                nativePostProcessor
            )

        // Check for exception
        try {
            // This probe must run before the page decode. Any body that decodes as an exception
            // response is treated as an error, even if it could also be read as page data.
            val errorResponse = manager.json.decodeFromJsonElement(
                LeapExceptionResponse.serializer(),
                jsonBody
            )
            // A SerializationException from the probe is swallowed, so only bodies that fail to
            // decode as an error reach the page decode.
            throw errorResponse
        } catch (e: SerializationException) { }

        // A body that is neither an error nor valid page data throws from here to the caller.
        val decodedResponse =
            manager.json.decodeFromJsonElement(
                LeapPagedResponse.serializer(
                    MultipleWhiteTuningLevelAssignmentDefinition.serializer(),
                    WhiteTuningPresetAssignmentModel.serializer()
                ),
                jsonBody
            )

        // When paging is assumed unnecessary, this block is skipped entirely, and any continuation
        // token the server sent is dropped.
        if (!assumeOnePage) {
            // A missing paging header or a null token leaves the pager null, which tells the
            // caller there is no further page.
            decodedResponse.pager = response.header.paging?.let {

                it.continuationToken?.let { continuationToken ->
                    val previousTokens: Set<String> = pageInfo.previousTokens.let {
                        // The token that requested this page is added to the history only when it
                        // is non-null. The first page, with no token, keeps previousTokens
                        // unchanged.
                        pageInfo.continuationToken?.let { previousToken ->
                            it + setOf(previousToken)
                        } ?: it
                    }

                    // The check covers every token used so far, not just the last one. History {x,
                    // y} with a returned y or x is treated as a cycle.
                    if (continuationToken in previousTokens) {
                        // The failure is returned inside a Result when the pager runs, rather than
                        // thrown here, so the current page is still returned intact.
                        val error = LeapUnrecoverableError(
                            cause = Throwable("server error! paging loop: $continuationToken")
                        )
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: ${error}")
                        suspend {
                            Result.failure<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>>(error)
                        }
                    } else {
                        suspend {
                            // The new PageInfo passes the grown history on, so the next page can
                            // detect a cycle spanning several pages.
                            pager(PageInfo(continuationToken, previousTokens))
                        }
                    }
                }
            }
        }

        return decodedResponse
    }
}
