/*
 * Fetches one page of control stations, throwing a decoded LEAP exception reply and otherwise
 * returning the paged response. When paging is not ruled out, the reply's continuation token is
 * checked against every token used so far. A repeat sets a pager from leapControlStationFailure, a
 * new token sets one from leapControlStationNextPage, and no token clears the pager. Each
 * next-page call passes the grown token set forward, so a loop is caught however many pages it
 * spans.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException

suspend fun LeapCommunicationManager.loadControlStationPage(
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Long,
    assumeOnePage: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor?,
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>
): LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel> {
    val requestJson = json.encodeToJsonElement(Request.serializer(NoRequestBody.serializer()), request)
    val (response, raw) = sendJson(requestJson, request.communiqueType, request.header.url, timeout, null, pageInfo, nativePostProcessor)
    val exception = try {
        json.decodeFromJsonElement(LeapExceptionResponse.serializer(), raw)
    } catch (e: SerializationException) {
        null
    }
    exception?.let { throw it }
    val decoded = json.decodeFromJsonElement(LeapPagedResponse.serializer(MultipleControlStationDefinition.serializer(), ControlStationModel.serializer()), raw)
    // With assumeOnePage set, the paging header is never read and the pager that was decoded is
    // returned as is.
    if (!assumeOnePage) {
        val paging = response.header.paging
        val continuationToken = paging?.continuationToken
        decoded.pager = if (continuationToken != null) {
            // The token that fetched this page joins the history. For example, previous {"A"} and
            // current "B" give {"A","B"}.
            val pastTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens
            // a token that was already used means the server is paging in a loop
            if (continuationToken in pastTokens) {
                val error = LeapUnrecoverableError(Throwable("server error! paging loop: $continuationToken"))
                Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
                leapControlStationFailure(error)
            } else {
                leapControlStationNextPage(pager, continuationToken, pastTokens)
            }
        } else {
            null
        }
    }
    return decoded
}
