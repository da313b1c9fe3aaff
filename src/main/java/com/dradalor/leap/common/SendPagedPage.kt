/*
 * Sends one page of a paged request and decodes the reply into a paged response. A reply that
 * decodes as an exception response is thrown. Otherwise, unless one page is assumed, the result
 * gets a pager that fetches the next page through the caller's pager function.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.RequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.logger.Logger
import kotlin.time.Duration
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

internal suspend inline fun <reified I : RequestBody, reified O : ResponseBody<List<M>>, reified M> LeapCommunicationManager.sendPagedPage(
  request: Request<I>,
  info: PageInfo,
  timeout: Duration,
  assumeOnePage: Boolean,
  processor: INativeLeapResponsePostProcessor?,
  noinline pager: suspend (PageInfo) -> Result<LeapPagedResponse<O, M>>,
): LeapPagedResponse<O, M> {
  val requestMessage = encodeRequest(request as Request<RequestBody>)

  val (response, messageBody) = sendJson(
    messageJson = requestMessage,
    type = request.communiqueType,
    url = request.header.url,
    timeout = timeout,
    initialResponse = null,
    pageInfo = info,
    postProcessor = processor,
  )

  // a body that decodes as an exception response is thrown, anything else is a paged response
  try {
    json.serializersModule.run {
      // The decoded exception response is thrown, so this never returns normally. A body that is
      // not one raises SerializationException, which is swallowed so decoding continues below.
      throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), messageBody)
    }
  } catch (e: SerializationException) {}

  return json.serializersModule.run {
    val responseSerializer = LeapPagedResponse.serializer(serializer<O>(), serializer<M>())

    val pagedResponse = json.decodeFromJsonElement(responseSerializer, messageBody)

    if (!assumeOnePage) {
      // With no continuation token in the response header, the pager stays null.
      val pager = response.header.paging?.continuationToken?.let { responseToken ->
        // tokens already requested, including the one of this page
        val usedTokens = info.previousTokens + setOfNotNull(info.continuationToken)

        // For example, a page requested with token A and no previous tokens has usedTokens {A}. A
        // reply token B then fetches with previous {A}, while a reply token A again gives a
        // paging-loop failure.
        if (usedTokens.contains(responseToken)) {
          val error =
            LeapUnrecoverableError(Throwable("server error! paging loop: $responseToken"))
          Logger.error("${request.header.url} ${request.communiqueType.responseType}: $error")
          // The failure is only returned when the pager is invoked, so this page itself is still
          // returned.
          suspend { Result.failure<LeapPagedResponse<O, M>>(error) }
        } else {
          suspend { pager(PageInfo(continuationToken = responseToken, previousTokens = usedTokens)) }
        }
      }

      pagedResponse.pager = pager
    }

    pagedResponse
  }
}
