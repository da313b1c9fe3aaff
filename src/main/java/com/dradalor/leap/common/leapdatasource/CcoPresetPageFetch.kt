/*
 * Requests one page of CCO preset assignments and prepares lazy access to the next page. invoke
 * encodes the request with the manager's Json and sends it through manager.sendJson together with
 * pageInfo. It then decodes the same body twice: first as LeapExceptionResponse, then as a
 * LeapPagedResponse. The error check must come first, because only a failed error decode lets
 * control reach the page decode. The result's pager is built from the reply header's continuation
 * token and the tokens already seen in pageInfo, so each pager in the chain carries the full token
 * history forward.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

/**
 * Fetches a page of CCO preset assignments. Throws the decoded
 * LeapExceptionResponse if the reply is an error. Unless assumeOnePage
 * is set, attaches a pager for the next page to the returned response,
 * or a failing pager if the server repeats a continuation token.
 */
internal class CcoPresetPageFetch(
    private val manager: LeapCommunicationManager,
    private val request: Request<PresetAssignmentCommandBody>,
    private val pageInfo: PageInfo,
    private val timeout: Long,
    private val assumeOnePage: Boolean,
    private val nativePostProcessor: INativeLeapResponsePostProcessor?,
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>>
) {

    /**
     * Each call sends a fresh request, while the pager on the returned response fetches nothing
     * until the caller invokes it.
     */
    suspend operator fun invoke(): LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel> {
        val requestBody = manager.json.encodeToJsonElement(
            Request.serializer(
                PresetAssignmentCommandBody.serializer()
            ),
            request
        )

        // The first element supplies the reply header used for paging below, and the second is the
        // JSON body that both decodes read.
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
            // A body that decodes as LeapExceptionResponse is thrown to the caller as an error; a
            // SerializationException means the body is not that shape, so the empty catch falls
            // through to the page decode.
            val errorResponse = manager.json.decodeFromJsonElement(
                LeapExceptionResponse.serializer(),
                jsonBody
            )
            throw errorResponse
        } catch (e: SerializationException) { }

        // Unlike the error probe, a SerializationException here is not caught and reaches the
        // caller of invoke.
        val decodedResponse =
            manager.json.decodeFromJsonElement(
                LeapPagedResponse.serializer(
                    MultipleCcoLevelAssignmentDefinition.serializer(),
                    CcoPresetAssignmentModel.serializer()
                ),
                jsonBody
            )

        // With assumeOnePage the pager keeps whatever value decoding gave it, so any continuation
        // token in the header is ignored.
        if (!assumeOnePage) {
            // The pager ends up null when the header has no paging section or no continuation
            // token, which marks the last page.
            decodedResponse.pager = response.header.paging?.let {

                // The seen set is the previous tokens plus the token that fetched this page. For
                // example, previousTokens {a} with continuationToken b becomes {a, b}.
                it.continuationToken?.let { continuationToken ->
                    val previousTokens: Set<String> = pageInfo.previousTokens.let {
                        pageInfo.continuationToken?.let { previousToken ->
                            it + setOf(previousToken)
                        } ?: it
                    }

                    // In that example, a returned token of a or b would restart an already fetched
                    // sequence, so the pager is made to fail instead of looping forever.
                    if (continuationToken in previousTokens) {
                        val error = LeapUnrecoverableError(
                            cause = Throwable("server error! paging loop: $continuationToken")
                        )
                        // This logs when the page is decoded, not when the failing pager is later
                        // invoked.
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: ${error}")
                        suspend {
                            Result.failure<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>>(error)
                        }
                    } else {
                        // For a new token c the next call receives PageInfo(c, {a, b}), so the
                        // history grows by one token per page.
                        suspend {
                            pager(PageInfo(continuationToken, previousTokens))
                        }
                    }
                }
            }
        }

        return decodedResponse
    }
}
