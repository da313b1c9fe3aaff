package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

/**
 * Fetches a page of dimmed preset assignments. Throws the decoded
 * LeapExceptionResponse if the reply is an error. Unless assumeOnePage
 * is set, attaches a pager for the next page to the returned response,
 * or a failing pager if the server repeats a continuation token.
 */
internal class DimmedPresetPageFetch(
    private val manager: LeapCommunicationManager,
    private val request: Request,
    private val pageInfo: PageInfo,
    private val timeout: Long,
    private val assumeOnePage: Boolean,
    private val nativePostProcessor: INativeLeapResponsePostProcessor?,
    private val pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>
) {

    suspend operator fun invoke(): LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel> {
        val requestBody = manager.json.encodeToJsonElement(
            Request.serializer(
                PresetAssignmentCommandBody.serializer()
            ),
            request
        )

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
            // Success here means the body is an error reply, so it is thrown. A
            // SerializationException means it is not an error, and it is ignored.
            val errorResponse = manager.json.decodeFromJsonElement(
                LeapExceptionResponse.serializer(),
                jsonBody
            )
            throw errorResponse
        } catch (e: SerializationException) { }

        // Kept after the error check. Otherwise an error reply would be run through the paged
        // decode.
        val decodedResponse =
            manager.json.decodeFromJsonElement(
                LeapPagedResponse.serializer(
                    MultipleDimmedLevelAssignmentDefinition.serializer(),
                    DimmedPresetAssignmentModel.serializer()
                ),
                jsonBody
            )

        if (!assumeOnePage) {
            decodedResponse.pager = response.header.paging?.let {

                // A missing paging header or continuation token leaves pager null, meaning this is
                // the last page.
                it.continuationToken?.let { continuationToken ->
                    val previousTokens: Set<String> = pageInfo.previousTokens.let {
                        // For example, previousTokens {"p1"} and current token "p2" give
                        // {"p1","p2"}. The first page has a null token, so the set is passed on
                        // unchanged.
                        pageInfo.continuationToken?.let { previousToken ->
                            it + setOf(previousToken)
                        } ?: it
                    }

                    // Seeing a token again means the server would page forever, so the next call
                    // fails instead of sending a request.
                    if (continuationToken in previousTokens) {
                        val error = LeapUnrecoverableError(
                            cause = Throwable("server error! paging loop: $continuationToken")
                        )
                        Logger.error("${request.header.url} ${request.communiqueType.responseType}: ${error}")
                        // The error is logged once here but returned only when the pager runs, as
                        // Result.failure rather than thrown.
                        suspend {
                            Result.failure<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>(error)
                        }
                    } else {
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
