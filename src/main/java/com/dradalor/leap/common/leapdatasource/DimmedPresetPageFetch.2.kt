package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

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
