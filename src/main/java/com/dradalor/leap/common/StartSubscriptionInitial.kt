/*
 * Starts a native subscription to a URL by sending a subscribe request as JSON with the standard
 * request timeout. It then passes the reply body, re-encoded as a JSON string, to the optional
 * callback.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import kotlinx.serialization.json.JsonElement

internal suspend inline fun LeapCommunicationManager.startSubscriptionInitial(
  url: String,
  suppressMessageBody: Boolean?,
  noinline initialResponse: ((String) -> Unit)?,
) {
  val request = Request.nativeSubscribeRequest(
    url = url,
    suppressMessageBody = suppressMessageBody == true,
  )

  json.serializersModule.run {
    val (_, messageBody) = sendJson(
      messageJson = json.encodeToJsonElement(
        Request.serializer(NoRequestBody.serializer()),
        request,
      ),
      type = request.communiqueType,
      url = request.header.url,
      timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
      initialResponse = "",
    )

    initialResponse?.invoke(
      json.encodeToString(JsonElement.serializer(), messageBody),
    )
  }
}
