/*
 * Sends one area-definition request through the shared LeapCommunicationManager and turns the
 * reply into a typed result. The request is encoded with the manager's Json and sent with
 * sendJson. The returned element is first tried as an exception response, which is thrown if it
 * decodes. Only when that fails is it read as a LeapResponse of OneAreaDefinition and LeapArea,
 * and a paged reply is rejected.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.AreaUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.body.OneAreaDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Make a LEAP Area Definition Request, extract the response, and
 * transform it into the appropriate type of Response, or throw a Response
 * Exception, or if decoding fails, the final thrown exception is a
 * SerializationException.
 */
internal class OneAreaDefinitionRequest(
	private val manager: LeapCommunicationManager,
	private val request: LeapRequest<AreaUpdateBody>,
	private val timeout: Long,
	private val multiResponse: Boolean
) {
	suspend operator fun invoke(): LeapResponse<OneAreaDefinition, LeapArea> = coroutineScope {
		val (response, element) = coroutineScope {
			val e = manager.json.encodeToJsonElement(request)
			manager.sendJson(e, request.communiqueType, request.header.url, timeout, multiResponse, null)
		}

		try {
			// If the element decodes as LeapExceptionResponse it is thrown, and the handler below,
			// which catches only SerializationException, does not intercept it.
			throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(element)
		} catch (e: SerializationException) {
			// If this second decode fails, its SerializationException propagates to the caller.
			val response1 = manager.json.decodeFromJsonElement<LeapResponse<OneAreaDefinition, LeapArea>>(element)
			// Paging is read from the raw response header returned by sendJson, not from
			// response1; any non-null value throws LeapResponseTooBig with the decoded URL and
			// status code.
			if (response.header.paging != null) {
				throw LeapResponseTooBig(
					response1.header.url.url,
					response1.header.statusCode
				)
			} else {
				response1
			}
		}
	}
}
