/*
 * Fetches one page of MultipleTiltAssignmentDefinition and ShadeWithTiltOnlyPresetAssignmentModel
 * data for a preset assignment command. The JSON reply is tried first as an exception body and
 * then as a page. When more pages may follow, the page is given a deferred pager that carries the
 * token history forward, so a repeated token ends paging with a failure.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

internal suspend fun LeapCommunicationManager.fetchTiltPage(
    extelRequest: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    postProcessor: INativeLeapResponsePostProcessor,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>>
): LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel> {
    val requestAsJsonObject =
        json.encodeToJsonElement(Request.serializer(PresetAssignmentCommandBody.serializer()), extelRequest)
    // The null argument and pageInfo are forwarded unchanged. The returned response header
    // supplies the continuation token, and the JSON object is what gets decoded.
    val (extelResponse, responseAsJsonObject) = sendJson(
        requestAsJsonObject, extelRequest.communiqueType, extelRequest.header.url,
        timeout, null, pageInfo, postProcessor)
    // A response that decodes as an exception is thrown; anything else is decoded as a page.
    try {
        // A successful decode throws the exception response itself past the catch block. Only a
        // decode failure falls through to the page path, and a failed page decode still throws.
        throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), responseAsJsonObject)
    } catch (ex: SerializationException) {
        // Deserialize the JSON object into a LeapPagedResponse object
        val leapPagedResponse = json.decodeFromJsonElement(
            LeapPagedResponse.serializer(
                MultipleTiltAssignmentDefinition.serializer(),
                ShadeWithTiltOnlyPresetAssignmentModel.serializer()
            ), responseAsJsonObject
        )

        // Now check if there are more, and if so, set the pager to the continuation one.
        if (!assumeOnePage) {
            // With no paging section or no token, the pager becomes null and no further page can
            // be requested.
            val continuationToken = extelResponse.header.paging?.continuationToken
            val continuationTokenPager: (suspend () -> Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>>)? =
                continuationToken?.let { token ->
                    val previousUsedTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) }
                        ?: pageInfo.previousTokens

                    // Check for infinite loop because the server is not behaving as we expect.
                    if (previousUsedTokens.contains(token)) {
                        // This check covers tokens from all earlier pages and the token used for
                        // this one. For example, fetching with A over history {} and getting A
                        // back is a loop. The error is logged once here, and every later pager
                        // call returns the same failure.
                        val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
                        Logger.error("${extelRequest.header.url} ${extelRequest.communiqueType.responseType}: $error")
                        suspend { Result.failure(error) }
                    } else {
                        suspend {
                            // Getting token B for a page fetched with A over history {} builds
                            // PageInfo(B, {A}), and the pager is only called when this lambda
                            // runs.
                            val continuationPageInfo = PageInfo(continuationToken = token,
                                previousTokens = previousUsedTokens)
                            pager(continuationPageInfo)
                        }
                    }
                }
            // This assignment happens only when assumeOnePage is false, so single-page callers
            // never get a continuation pager from here.
            leapPagedResponse.pager = (continuationTokenPager)
        }
        return leapPagedResponse
    }
}
