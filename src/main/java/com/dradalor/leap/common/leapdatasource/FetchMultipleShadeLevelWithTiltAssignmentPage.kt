/*
 * Fetches one page of multiple shade level with tilt preset assignments and decides how the caller
 * gets the next page. The encoded request goes out with the current PageInfo. The reply is tried
 * first as a thrown LeapExceptionResponse and then decoded as a paged response. The header's
 * continuation token chooses the pager: a deferred call to the supplied pager, a fixed failure
 * when the token repeats, or null.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

suspend fun fetchMultipleShadeLevelWithTiltAssignmentPage(
    leapCommunicationMgr: LeapCommunicationManager,
    presetAssignmentRequest: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    sendTimeoutMs: Long,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>>
): LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel> {
    val json = leapCommunicationMgr.json
    val msg = json.encodeToJsonElement(
        Request.serializer(PresetAssignmentCommandBody.serializer()),
        presetAssignmentRequest
    )

    // The header half of the reply carries the paging data read below, and the content half is
    // decoded twice, first as an error and then as the result.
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
        // If this decode succeeds, the exception leaves the function. A SerializationException
        // means the content is not an error body, so decoding continues.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawContent)
    } catch (e: SerializationException) {
        // expected to fail in order to get to success path
    }

    val resp = json.decodeFromJsonElement(
        LeapPagedResponse.serializer(
            MultipleShadeLevelWithTiltAssignmentDefinition.serializer(),
            ShadeLevelWithTiltPresetAssignmentModel.serializer()
        ), rawContent
    )
    val paging = header.header.paging
    // With assumeOnePage true, resp.pager is left exactly as decoded.
    if (!assumeOnePage &&
        paging != null &&
        paging.continuationToken != null
    ) {
        // A page requested without a continuation token adds nothing to the seen set.
        val addPage =
            if (pageInfo.continuationToken != null) setOf(
                pageInfo.continuationToken
            ) else emptySet()

        // The loop test comes first. With seen tokens {A, B}, a reply token B fails, while C leads
        // to PageInfo(C, {A, B}).
        resp.pager = when {
            (pageInfo.previousTokens + addPage).contains(paging.continuationToken) -> {
                val error = LeapUnrecoverableError(
                    Throwable("server error! paging loop: ${paging.continuationToken}")
                )
                Logger.error("${presetAssignmentRequest.header.url} ${presetAssignmentRequest.communiqueType.responseType}: $error")
                // It is declared with the full suspend type so it can be assigned to resp.pager,
                // and it returns the one prebuilt error on each call.
                val errorPager: suspend () -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> =
                    { Result.failure(error) }
                errorPager
            }

            else -> {
                {
                    // The supplied pager runs only when resp.pager is invoked, not during this
                    // fetch.
                    pager(
                        PageInfo(
                            paging.continuationToken,
                            pageInfo.previousTokens + addPage
                        )
                    )
                }
            }
        }
    } else if (!assumeOnePage) {
        // A header without a continuation token ends paging.
        resp.pager = null
    }

    return resp
}
