/*
 * Fetches one page of multiple shade level with tilt when closed preset assignments and wires up
 * access to the following page. After the encoded request is sent with the current PageInfo, the
 * reply content is first tried as an exception body and thrown if it decodes. Otherwise it is
 * decoded as the paged result. Unless assumeOnePage is set, the header's continuation token picks
 * resp.pager: a deferred call to the supplied pager with an extended token history, a stored
 * failure for a repeated token, or null.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

suspend fun fetchMultipleShadeLevelWithTiltWhenClosedAssignmentPage(
    leapCommunicationMgr: LeapCommunicationManager,
    presetAssignmentRequest: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    sendTimeoutMs: Long,
    assumeOnePage: Boolean,
    nativeLeapResponsePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<
            MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition,
            ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>
): LeapPagedResponse<
        MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition,
        ShadeLevelWithTiltWhenClosedPresetAssignmentModel
        >
{
    val json = leapCommunicationMgr.json
    val msg = json.encodeToJsonElement(
        Request.serializer(PresetAssignmentCommandBody.serializer()),
        presetAssignmentRequest
    )

    // The reply is destructured into a header, used for paging, and raw content, used for both
    // decodes below.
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
        // A successful decode here throws the error to the caller. Only SerializationException is
        // swallowed, so other decoding failures also propagate.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawContent)
    } catch (e: SerializationException) {
        // expected to fail in order to get to success path
    }
    val resp = json.decodeFromJsonElement(
        LeapPagedResponse.serializer(
            MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition.serializer(),
            ShadeLevelWithTiltWhenClosedPresetAssignmentModel.serializer()
        ), rawContent
    )
    val paging = header.header.paging
    // If assumeOnePage is true, both branches are skipped and resp.pager is not touched.
    if (!assumeOnePage &&
        paging != null &&
        paging.continuationToken != null
    ) {
        // The current token is added to the history only when it is non-null.
        val addPage =
            if (pageInfo.continuationToken != null) setOf(
                pageInfo.continuationToken
            ) else emptySet()

        // A token already in the history fails. For example, previousTokens {X} and current token
        // Y make {X, Y}, so reply token X or Y fails while Z yields PageInfo(Z, {X, Y}).
        resp.pager = when {
            (pageInfo.previousTokens + addPage).contains(paging.continuationToken) -> {
                val error = LeapUnrecoverableError(
                    Throwable("server error! paging loop: ${paging.continuationToken}")
                )
                // Logging happens once, while this page is fetched, not each time the failing
                // pager is called.
                Logger.error("${presetAssignmentRequest.header.url} ${presetAssignmentRequest.communiqueType.responseType}: $error")
                // It is typed as the full suspend function so it fits resp.pager, and each call
                // returns the same failure.
                val errorPager: suspend () -> Result<LeapPagedResponse<
                        MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition,
                        ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> =
                    { Result.failure(error) }
                errorPager
            }

            else -> {
                {
                    // Nothing is sent until resp.pager is invoked, and the new PageInfo carries
                    // the grown history so later pages can detect loops.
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
        // Without a continuation token, resp.pager is cleared to mark the last page.
        resp.pager = null
    }

    return resp
}
