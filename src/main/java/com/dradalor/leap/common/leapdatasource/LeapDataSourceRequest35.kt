/*
 * Turns a body-less request into JSON, sends it through the communication manager and returns the
 * reply as one unpaged response without a body. Replies shaped as exceptions are thrown before
 * regular decoding, and paged replies are rejected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.NoResponseBody
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class LeapDataSourceRequest35 (
	private val manager: LeapCommunicationManager,
	private val request: Request<NoRequestBody>,
	private val timeout: Long,
	private val multiResponseBody: String?,
	private val nativePostProcessor: INativeLeapResponsePostProcessor?) {
	suspend operator fun invoke(): LeapResponse<NoResponseBody, Unit> {
		val element: JsonElement = manager.json.encodeToJsonElement(
			Request.serializer(NoRequestBody.serializer()), request
		)
		// The response is read only for its paging header; the body is the JSON both decodes below
		// use.
		val (response, body) = manager.sendJson(
			element,
			request.communiqueType,
			request.header.url,
			timeout,
			multiResponseBody,
			null,
			nativePostProcessor)
		// A body that decodes as an exception response is thrown; otherwise it is a regular response
		try {
			throw manager.json.decodeFromJsonElement(
				LeapExceptionResponse.serializer(), body
			)
		} catch (e: SerializationException) {}
		// Only reached when the exception decode failed; a body fitting neither shape makes this
		// decode throw SerializationException.
		val unpagedResponse = manager.json.decodeFromJsonElement(
			LeapResponse.serializer(NoResponseBody.serializer(), Unit.serializer()), body
		)
		// A non-null paging header fails the call even though decoding succeeded, reporting the
		// decoded URL and status.
		if (response.header.paging != null) {
			throw LeapResponseTooBig(unpagedResponse.header.url.url, unpagedResponse.header.statusCode)
		}
		return unpagedResponse
	}
}
