/*
 * Fetches one page of links from the server and, when more pages exist, attaches a lazy step that
 * fetches the next page. The request is encoded to JSON and sent with sendJson. The body is first
 * decoded as an error response, which is thrown if that decoding succeeds; otherwise it is decoded
 * as a paged link response. The next-page step carries every continuation token used so far, so a
 * repeated token ends paging with an error instead of looping.
 */
package com.dradalor.leap.common.leapdatasource

import kotlin.time.Duration
import kotlinx.serialization.json.decodeFromJsonElement

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

internal suspend fun LeapCommunicationManager.fetchLinkPage(
  request: Request<NoRequestBody>,
  pageInfo: PageInfo,
  timeout: Duration,
  assumeOnePage: Boolean,
  nativePostProcessor: INativeLeapResponsePostProcessor?,
  pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>>
): LeapPagedResponse<MultipleLinkDefinition, Link> {
  val (response, body) = sendJson(
    json.encodeToJsonElement(json.serializersModule.serializer(), request),
    request.communiqueType,
    request.header.url,
    timeout,
    null,
    pageInfo = pageInfo,
    postProcessor = nativePostProcessor
  )
  // If the body decodes as a LeapExceptionResponse, the server reported an error and it is thrown
  // to the caller. Only a SerializationException leads to the success path, so any other decoding
  // failure propagates.
  try {
    // Check for error response.
    throw json.decodeFromJsonElement<LeapExceptionResponse>(json.serializersModule.serializer(), body)
  } catch (e: SerializationException) {
    // Not an error response, so this must be a successful response.
    val success: LeapPagedResponse<MultipleLinkDefinition, Link> = json.decodeFromJsonElement(json.serializersModule.serializer(), body)
    if (!assumeOnePage) {
      // No pager is set when assumeOnePage is true or the response header has no continuation
      // token. The lambda runs only when the caller asks for the next page.
      success.pager = response.header.paging?.continuationToken?.let { token ->
        // Tokens already used, including the one that requested this page.
        val responseTokens = pageInfo.continuationToken?.let { pageInfo.previousTokens + setOf(it) } ?: pageInfo.previousTokens
        if (responseTokens.contains(token)) {
          // server bug, loop in paging
          val error = LeapUnrecoverableError(Throwable("server error! paging loop: $token"))
          Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
          suspend { Result.failure<LeapPagedResponse<MultipleLinkDefinition, Link>>(error) }
        } else {
          suspend { pager(PageInfo(continuationToken = token, previousTokens = responseTokens)) }
        }
      }
    }
    return success
  }
}
