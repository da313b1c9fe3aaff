/*
 * Sends a preset assignment command as JSON through the communication manager and decodes the
 * reply as a paged list of shade level with tilt-when-closed assignments. The request is encoded
 * and sent with the current page info. The reply body is first tried as a LEAP exception, which is
 * thrown if it fits, and only then read as the paged response. Unless the caller assumes one page,
 * the reply's continuation token becomes a deferred call to the supplied pager, which carries the
 * set of tokens already used so that a repeated token ends paging with an unrecoverable error.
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
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

suspend fun LeapDataSource(
    communicationManager: LeapCommunicationManager,
    request: Request<PresetAssignmentCommandBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>,
): LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel> {
    val requestMessageBody = communicationManager.json.encodeToJsonElement(request)
    // The fifth argument is null, so no multi-response body is sent, and pageInfo fills the sixth
    // slot.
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

    val response = communicationManager.json.decodeFromJsonElement<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>(
        communiqueBodyJson
    )

    // With assumeOnePage the pager is never assigned, so the caller gets only this page.
    if (assumeOnePage) {
        return response
    }

    // A missing paging header or token makes the whole expression null, so pager is set to null
    // and paging stops. Otherwise the value is a lambda, and the next page is fetched only when it
    // is invoked.
    response.pager = communiqueResponse.header.paging?.continuationToken?.let { token ->
        val previousTokens = pageInfo.continuationToken?.let{token ->
            pageInfo.previousTokens + setOf(token)
        } ?: pageInfo.previousTokens

        // A token that was already used means the server is looping through pages.
        if (previousTokens.contains(token)) {
            // previousTokens is the earlier tokens plus this page's own token (the inner token
            // shadows the reply's). Example: a page fetched with token A and no earlier tokens
            // gives {A}. A reply token B then yields PageInfo(B, {A}), while a reply token A lands
            // here.
            val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
            Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
            // The failure is wrapped in a lambda like the success path, so it surfaces only when
            // the next page is requested.
            return@let {Result.failure(error)}
        }

        return@let {
            pager(PageInfo(token, previousTokens))
        }
    }

    return response
}
