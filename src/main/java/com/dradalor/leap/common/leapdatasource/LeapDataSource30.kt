/*
 * Sends one preset assignment command request and turns the reply into a page of
 * MultipleSwitchedLevelAssignmentDefinition and SwitchedPresetAssignmentModel data. Unless the
 * caller assumes a single page, that page gets a lazy pager. When invoked, it calls the caller's
 * pager with the next continuation token and the tokens already used, so pages are walked one call
 * at a time.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

internal suspend fun LeapCommunicationManager.fetchSwitchedPage(
    extelRequest: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    postProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>>
): LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel> {
    val requestAsJsonObject =
        json.encodeToJsonElement(Request.serializer(PresetAssignmentCommandBody.serializer()), extelRequest)
    // sendJson returns both the response, whose header carries the paging data, and the raw JSON
    // object that is decoded below.
    val (extelResponse, responseAsJsonObject) = sendJson(
        requestAsJsonObject, extelRequest.communiqueType, extelRequest.header.url,
        timeout, null, pageInfo, postProcessor
    )
    // A response that decodes as an exception is thrown; anything else is decoded as a page.
    try {
        // A decoded LeapExceptionResponse escapes the function, because only
        // SerializationException is caught. A page that also fails to decode propagates its
        // SerializationException to the caller.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseAsJsonObject)
    } catch (ex: SerializationException) {
        // Deserialize the JSON object into a LeapPagedResponse object
        val leapPagedResponse = json.decodeFromJsonElement(
            LeapPagedResponse.serializer(
                MultipleSwitchedLevelAssignmentDefinition.serializer(),
                SwitchedPresetAssignmentModel.serializer()
            ), responseAsJsonObject
        )

        // Now check if there are more, and if so, set the pager to the continuation one.
        if (!assumeOnePage) {
            // A missing paging header or token leaves the pager null, which marks this as the last
            // page.
            val continuationToken = extelResponse.header.paging?.continuationToken
            val continuationTokenPager: (suspend () -> Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>>)? =
                continuationToken?.let { token ->
                    val previousUsedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                        ?: pageInfo.previousTokens

                    // Check for infinite loop because the server is not behaving as we expect.
                    if (previousUsedTokens.contains(token)) {
                        // The history holds earlier tokens plus the one this page was fetched
                        // with. For example, a page fetched with token A and empty history that
                        // returns A again is a loop. The error is logged now, when the page is
                        // built, not when the pager runs.
                        val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
                        Logger.error("${extelRequest.header.url} ${extelRequest.communiqueType.responseType}: $error")
                        suspend { Result.failure(error) }
                    } else {
                        suspend {
                            // A page fetched with token A and empty history that returns B leads
                            // to a next call with PageInfo(B, {A}).
                            val continuationPageInfo = PageInfo(continuationToken = token,
                                previousTokens = previousUsedTokens)
                            pager(continuationPageInfo)
                        }
                    }
                }
            // With assumeOnePage set, this step is skipped and the pager keeps whatever value
            // decoding left in it.
            leapPagedResponse.pager = (continuationTokenPager)
        }
        return leapPagedResponse
    }
}
