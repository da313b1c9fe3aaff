/*
 * Encodes the area update request to a JSON tree, sends it through sendJson, and picks the reply
 * type by trial decoding: the exception shape first, and the area shape only if that decoding
 * fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneAreaDefinition

import kotlin.time.Duration

import kotlinx.serialization.SerializationException

/**
 * Sends the area update request. A reply that decodes as an exception response is thrown;
 * otherwise it is decoded as a single area response, and a paged reply is rejected as too big.
 */
suspend fun LeapCommunicationManager.sendAreaUpdate(
    request: Request<AreaUpdateBody>,
    multiResponseBody: String? = null,
    timeout: Duration,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<OneAreaDefinition, Area> {
  // A generic Request cannot be encoded without its body's serializer, so one is built for this
  // body type.
  val serializedRequest = json.encodeToJsonElement(Request.serializer(AreaUpdateBody.serializer()), request)
  val (response, rawResponse) =
      sendJson(
          serializedRequest,
          request.communiqueType,
          request.header.url,
          timeout,
          multiResponseBody,
          null,
          nativePostProcessor)
  return try {
    // The try block never completes normally, so the returned value always comes from the catch
    // branch.
    throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawResponse)
  } catch (e: SerializationException) {
    val result = json.decodeFromJsonElement(LeapResponse.serializer(OneAreaDefinition.serializer(), Area.serializer()), rawResponse)
    // Paging is read from the response that sendJson returned, not from the decoded result, which
    // only supplies the URL and status code for the error.
    if (response.header.paging != null) throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
    result
  }
}
