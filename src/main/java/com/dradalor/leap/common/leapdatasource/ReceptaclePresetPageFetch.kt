package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/// A helper function used to provide ReceptacleLevelPresetAssignment paging and error handling.
/**
 * @param request The Request object to be serialized and sent to the bridge
 * @param pageInfo May be specified to continue paging a response in progress
 * @param timeout The maximum time span to wait for a full response
 * @param assumeOnePage Assume paging is not needed; ignore the continuationToken of the response.
 * @param nativePostProcessor An optional INativeLeapResponsePostProcessor, handed to sendJson along with the request.
 * @param pager returns a new Result for a given page info
 * @return The decoded LeapPagedResponse\<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>, with its pager set unless assumeOnePage.
 * @throws LeapExceptionResponse when the bridge answers with an error response
 */
suspend fun LeapCommunicationManager.receptaclePresetPageFetch(
    request: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>>
): LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel> {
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

    // The paging token comes from this response header, not from the decoded body.
    val header = fetchedData.first.header

    // Decode the error
    try {
        // An error body is checked first so it is thrown rather than decoded as a page. Only
        // SerializationException is swallowed; other failures propagate.
        val errorData = json.decodeFromJsonElement<LeapExceptionResponse>(fetchedData.second)
        throw errorData
    } catch (e: SerializationException) { /* not an error response, decode it as page data */ }

    // Decode the page data
    val result = json.decodeFromJsonElement<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>>(fetchedData.second)
    if (!assumeOnePage) {
        // Prepare a Result to fetch "next" (response paged from server) and add it to the response.
        var nextPager: (suspend () -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>>)? = null
        // A missing paging block or token leaves nextPager null, meaning there are no further
        // pages.
        header.paging?.continuationToken?.let { token ->
            val usedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens
            // The tokens seen so far are the earlier ones plus the token of this request. For
            // example, previous {x}, current y and response token y give {x, y}, so this is a
            // loop.
            if (usedTokens.contains(token)) {
                    // Fail on reuse of an already used token (paging loop)
                    val msg = "server error! paging loop: $token"
                    val error = LeapUnrecoverableError(Throwable(msg))
                    Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                    // This page is still returned; the error appears only when the next page is
                    // requested.
                    nextPager = { Result.failure(error) }
            } else {
                // This is lazy: the fetch runs only when invoked, carrying the enlarged set for
                // later loop checks.
                nextPager = { pager(PageInfo(token, usedTokens)) }
            }
        }
        // When assumeOnePage is set, the pager is not assigned here.
        result.pager = nextPager
    }
    return result
}
