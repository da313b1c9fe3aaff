/*
 * Serializes the fade settings update and sends it with its communique type, URL and timeout. The
 * raw JSON reply is typed by trying the exception decoding first, and any SerializationException
 * from that attempt selects the normal path instead.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition

import kotlin.time.Duration

import kotlinx.serialization.SerializationException

/**
 * Sends the fade settings update request. A reply that decodes as an exception response is thrown;
 * otherwise it is decoded as a single fade settings response, and a paged reply is rejected as too big.
 */
suspend fun LeapCommunicationManager.sendFadeSettingsUpdate(
    request: Request<FadeSettingsUpdateBody>,
    multiResponseBody: String? = null,
    timeout: Duration,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel> {
  val serializedRequest = json.encodeToJsonElement(Request.serializer(FadeSettingsUpdateBody.serializer()), request)
  // sendJson yields a pair: a response whose header carries paging, and the raw JSON tree that
  // both decoding attempts below read.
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
    throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawResponse)
  } catch (e: SerializationException) {
    // A reply that fits neither shape makes this decode throw, and that exception leaves the
    // function because it is raised outside the try.
    val result = json.decodeFromJsonElement(LeapResponse.serializer(OneFadeSettingsDefinition.serializer(), FadeSettingsModel.serializer()), rawResponse)
    if (response.header.paging != null) throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
    // Only a non-paged reply reaches here, and it is returned with its header and fade settings
    // body.
    result
  }
}
