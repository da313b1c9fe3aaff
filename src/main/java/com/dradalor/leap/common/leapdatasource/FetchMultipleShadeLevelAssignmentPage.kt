/*
 * Fetches one page of multiple shade level preset assignments and attaches a way to fetch the next
 * page. The request is encoded to JSON and sent with the current PageInfo. The reply content is
 * first tried as an exception body, which is thrown if it decodes, and otherwise decoded as the
 * paged result. The reply header's continuation token then sets resp.pager to a call of the
 * supplied pager, to a fixed failure when the token repeats, or to null.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

suspend fun fetchMultipleShadeLevelAssignmentPage(
    leapCommunicationMgr: LeapCommunicationManager,
    presetAssignmentRequest: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    sendTimeoutMs: Long,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>>
): LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel> {
    val json = leapCommunicationMgr.json
    val msg = json.encodeToJsonElement(Request.serializer(PresetAssignmentCommandBody.serializer()), presetAssignmentRequest)
    val (header, rawContent) = leapCommunicationMgr.sendJson(
        msg,
        presetAssignmentRequest.communiqueType,
        presetAssignmentRequest.header.url,
        sendTimeoutMs,
        null,
        pageInfo = pageInfo,
        postProcessor = nativeLeapResponsePostProcessor
    )

    // got a JsonObject so try the exception path
    try {
        // Only SerializationException is caught, so a reply that decodes as LeapExceptionResponse
        // reaches the caller as a thrown exception, and so does any other decoding failure.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawContent)
    } catch (e: SerializationException) {
        // expected to fail in order to get to success path
    }

    val resp = json.decodeFromJsonElement(
        LeapPagedResponse.serializer(
            MultipleShadeLevelAssignmentDefinition.serializer(),
            ShadeLevelPresetAssignmentModel.serializer()
        ), rawContent
    )
    val paging = header.header.paging
    // When assumeOnePage is true, neither branch runs and resp.pager keeps its decoded value.
    if (!assumeOnePage && paging != null && paging.continuationToken != null) {
        // Seen tokens are the earlier ones plus the current page's token. For example,
        // previousTokens {A} and current token B give {A, B}, so a reply token C yields
        // PageInfo(C, {A, B}) while a reply token A is a loop.
        val addPage =
            if (pageInfo.continuationToken != null) setOf(
                pageInfo.continuationToken
            ) else emptySet()
        // Check for paging loop
        resp.pager = if (paging.continuationToken !in pageInfo.previousTokens + addPage) {
            {
                pager.invoke(
                    PageInfo(
                        paging.continuationToken,
                        pageInfo.previousTokens + addPage
                    )
                )
            }
        } else {
            // The error is logged once, while this page is fetched, and every later call to the
            // pager returns the same failure.
            val errorMessage = "server error! paging loop: ${paging.continuationToken}"
            val error = LeapUnrecoverableError(Throwable(errorMessage))
            Logger.error("${presetAssignmentRequest.header.url} ${presetAssignmentRequest.communiqueType.responseType}: $error")
            val errorPager: suspend () -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> =
                { Result.failure(error) }
            errorPager
        }
    } else if (!assumeOnePage) {
        // No continuation token in the header means this was the last page.
        resp.pager = null
    }

    return resp
}
