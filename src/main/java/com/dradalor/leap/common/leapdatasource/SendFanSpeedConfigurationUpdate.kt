/*
 * Sends a fan speed configuration update and classifies the JSON reply. The request is encoded and
 * passed to sendJson with its communique type and URL. The raw reply is then decoded at most
 * twice: once as an exception, which is thrown if that decoding succeeds, and once as a typed
 * response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition

import kotlin.time.Duration

import kotlinx.serialization.SerializationException

/**
 * Sends the fan speed configuration update request. A reply that decodes as an exception response is thrown;
 * otherwise it is decoded as a single fan speed configuration response, and a paged reply is rejected as too big.
 */
suspend fun LeapCommunicationManager.sendFanSpeedConfigurationUpdate(
    request: Request<FanSpeedConfigurationUpdateBody>,
    multiResponseBody: String? = null,
    timeout: Duration,
    nativePostProcessor: INativeLeapResponsePostProcessor? = null
): LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel> {
  val serializedRequest = json.encodeToJsonElement(Request.serializer(FanSpeedConfigurationUpdateBody.serializer()), request)
  val (response, rawResponse) =
      sendJson(
          serializedRequest,
          request.communiqueType,
          request.header.url,
          timeout,
          multiResponseBody,
          null,
          nativePostProcessor)
  // Decoding errors from the exception attempt are the expected signal of a normal reply, so the
  // caught exception itself is discarded.
  return try {
    throw json.decodeFromJsonElement(LeapExceptionResponse.serializer(), rawResponse)
  } catch (e: SerializationException) {
    val result = json.decodeFromJsonElement(LeapResponse.serializer(OneFanSpeedConfigurationDefinition.serializer(), FanSpeedConfigurationModel.serializer()), rawResponse)
    // For example, a reply whose header has any non-null paging value ends in LeapResponseTooBig,
    // carrying that reply's URL and status code.
    if (response.header.paging != null) throw LeapResponseTooBig(result.header.url.url, result.header.statusCode)
    result
  }
}
