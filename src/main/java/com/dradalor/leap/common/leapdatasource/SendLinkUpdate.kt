package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneLinkStatus

import kotlin.time.Duration

import kotlinx.serialization.SerializationException

/**
 * Sends the link update request. A reply that decodes as an exception response is thrown;
 * otherwise it is decoded as a single link status response, and a paged reply is rejected as too big.
 */
suspend fun LeapCommunicationManager.sendLinkUpdate(
    request: Request<LinkUpdateBody>,
    multiResponseBody: String? = null,
    timeout: Duration,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<OneLinkStatus, LinkStatus> {
  val serializedRequest = json.encodeToJsonElement(Request.serializer(LinkUpdateBody.serializer()), request)
  val (response, rawResponse) =
      sendJson(
          serializedRequest,
          request.communiqueType,
          request.header.url,
          timeout,
          multiResponseBody,
          null,
          nativePostProcessor
      )
  return try {
    // The reply is tried as an exception response first. When that decode succeeds the result is
    // thrown, so the caller never gets it as a return value.
    throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawResponse)
  } catch (e: SerializationException) {
    val result = json.decodeFromJsonElement(LeapResponse.serializer(OneLinkStatus.serializer(), LinkStatus.serializer()), rawResponse)
    // A paged link status reply fails with the URL and status code taken from the decoded reply.
    if (response.header.paging != null) throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
    result
  }
}
