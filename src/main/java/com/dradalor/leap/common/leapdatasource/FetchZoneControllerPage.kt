/*
 * Fetches one page of zone controllers from the server and, when the response carries a
 * continuation token, attaches a lazy step for the next page. The request goes out as JSON through
 * sendJson. The reply is decoded as an error response first, which is thrown if that decoding
 * succeeds; otherwise it is decoded as a paged zone controller response. Each next-page step
 * passes along the set of tokens already used, so paging stops with a failure if the server
 * repeats one.
 */
package com.dradalor.leap.common.leapdatasource

import kotlin.time.Duration
import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

internal suspend fun LeapCommunicationManager.fetchZoneControllerPage(
  request: Request<NoRequestBody>,
  pageInfo: PageInfo,
  timeout: Duration,
  assumeOnePage: Boolean,
  nativePostProcessor: INativeLeapResponsePostProcessor?,
  pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>
): LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel> {
  val (response, body) = sendJson(
    json.encodeToJsonElement(json.serializersModule.serializer(), request),
    request.communiqueType,
    request.header.url,
    timeout,
    null,
    pageInfo = pageInfo,
    postProcessor = nativePostProcessor
  )
  try {
    // Check for error response.
    throw json.decodeFromJsonElement<LeapExceptionResponse>(json.serializersModule.serializer(), body)
  } catch (e: SerializationException) {
    // Not an error response, so this must be a successful response.
    val success: LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel> = json.decodeFromJsonElement(json.serializersModule.serializer(), body)
    if (!assumeOnePage) {
      success.pager = response.header.paging?.continuationToken?.let { token ->
        // Tokens already used, including the one that requested this page.
        val responseTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens
        if (responseTokens.contains(token)) {
          // server bug, loop in paging
          val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
          // The loop is logged once, here, when this page is fetched. The returned step then
          // reports the failure each time it is invoked, without sending any request.
          Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
          suspend { Result.failure<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>(error) }
        } else {
          suspend { pager(PageInfo(continuationToken = token, previousTokens = responseTokens)) }
        }
      }
    }
    return success
  }
}
