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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Fetches a page of dimmed preset assignments. Throws the decoded
 * LeapExceptionResponse if the reply is an error. Unless assumeOnePage
 * is set, attaches a pager for the next page to the returned response,
 * or a failing pager if the server repeats a continuation token.
 */
internal class DimmedPresetPageFetch(
    private val manager: LeapCommunicationManager,
    private val request: Request<PresetAssignmentCommandBody>,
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

/// A helper function used to provide DimmedLevelPresetAssignment paging and error handling.
/**
 * @param request The Request object to be serialized and sent to the bridge
 * @param pageInfo May be specified to continue paging a response in progress
 * @param timeout The maximum time span to wait for a full response
 * @param assumeOnePage Assume paging is not needed; ignore the continuationToken of the response.
 * @param nativePostProcessor An optional INativeLeapResponsePostProcessor, handed to sendJson along with the request.
 * @param pager returns a new Result for a given page info
 * @return The decoded LeapPagedResponse\<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>, with its pager set unless assumeOnePage.
 * @throws LeapExceptionResponse when the bridge answers with an error response
 */
suspend fun LeapCommunicationManager.dimmedPresetPageFetch(
    request: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>
): LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel> {
    // Fetch the data, but store as a pair of (header, JsonElement) for either a valid success response, or an error message response.
    val fetchedData: Pair<LeapCommunicationManager.PartialResponse, JsonElement> = sendJson (
        json.encodeToJsonElement(request),
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo,
        nativePostProcessor
    )

    // The continuation token is read from this response header, not from the decoded body.
    val header = fetchedData.first.header

    // Decode the error
    try {
        // The error shape is tried before the page decode so an error body is thrown. Only
        // SerializationException is swallowed, so any other failure propagates.
        val errorData = json.decodeFromJsonElement<LeapExceptionResponse>(fetchedData.second)
        throw errorData
    } catch (e: SerializationException) { /* not an error response, decode it as page data */ }

    // Decode the page data
    val result = json.decodeFromJsonElement<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>(fetchedData.second)
    if (!assumeOnePage) {
        // Prepare a Result to fetch "next" (response paged from server) and add it to the response.
        var nextPager: (suspend () -> Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>)? = null
        // With no paging block or no token, nextPager stays null, which marks this as the last
        // page.
        header.paging?.continuationToken?.let { token ->
            val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens
            // usedTokens holds every earlier token plus the one that fetched this page. For
            // example, previous {a}, current b and response token a give {a, b}, and the loop is
            // caught.
            if (usedTokens.contains(token)) {
                    // Fail on reuse of an already used token (paging loop)
                    val msg = "server error! paging loop: $token"
                    val error = LeapUnrecoverableError(Throwable(msg))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // The current page is still returned; the failure surfaces only when the
                    // caller asks for the next page.
                    nextPager = { Result.failure(error) }
            } else {
                // Nothing is fetched until this is invoked, and the grown token set is passed on
                // for the next loop check.
                nextPager = { pager(PageInfo(token, usedTokens)) }
            }
        }
        // With assumeOnePage the pager is never assigned here.
        result.pager = nextPager
    }
    return result
}
