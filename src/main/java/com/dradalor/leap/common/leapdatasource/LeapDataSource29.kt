/*
 * Sends a preset assignment command as JSON and decodes the reply as a paged list of spectrum
 * tuning level assignments. The encoded request goes out with the current page info. A reply body
 * that decodes as a LEAP exception is thrown, and otherwise it is read as the paged response.
 * Unless one page is assumed, the reply's continuation token is turned into a deferred call to the
 * supplied pager, along with the tokens already seen, and a token seen before yields an
 * unrecoverable error instead of another request.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun LeapDataSource(
    communicationManager: LeapCommunicationManager,
    request: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>>,
): LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel> {
    val requestMessageBody = communicationManager.json.encodeToJsonElement(request)
    // No multi-response body is passed (null in the fifth slot), and pageInfo goes in the sixth.
    val (communiqueResponse, communiqueBodyJson) = communicationManager.sendJson(
        requestMessageBody,
        request.communiqueType,
        request.header.url,
        timeout,
        null,
        pageInfo,
        nativePostProcessor
    )

    // A body that decodes as a LEAP exception is thrown; anything else is read as the response.
    try {
        throw communicationManager.json.decodeFromJsonElement<LeapExceptionResponse>(communiqueBodyJson)
    } catch (ignored: SerializationException){}

    val response = communicationManager.json.decodeFromJsonElement<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>>(
        communiqueBodyJson
    )

    // Returning here leaves pager unassigned, so no further pages are offered.
    if (assumeOnePage) {
        return response
    }

    // With no paging header or no token the result is null and pager becomes null. Otherwise pager
    // holds a lambda that performs the next fetch only when called.
    response.pager = communiqueResponse.header.paging?.continuationToken?.let { token ->
        val previousTokens = pageInfo.continuationToken?.let{token ->
            pageInfo.previousTokens + setOf(token)
        } ?: pageInfo.previousTokens

        // A token that was already used means the server is looping through pages.
        if (previousTokens.contains(token)) {
            // The token set is the earlier tokens plus the current page's own token, because the
            // inner token shadows the reply's token. Example: fetching with token A and no history
            // gives {A}. A reply token of A reaches this error, while B leads to PageInfo(B, {A}).
            val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
            // The error is returned inside a lambda, so it appears only when the next page is
            // asked for.
            return@let {Result.failure(error)}
        }

        return@let {
            pager(PageInfo(token, previousTokens))
        }
    }

    return response
}
