package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapResponseTooBig
import com.dradalor.leap.common.response.body.OneZoneDefinition
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Sends a [Request] to the associated Control Station, returning the Response provided therewith.
 * This is used to decode a single response that is not a [LeapExceptionResponse].
 * To handle multi-response requests, [LeapCommunicationManager.sendJson] can instead
 * be invoked directly.
 * @see [LeapCommunicationManager.sendJson]
 */
suspend fun LeapCommunicationManager.sendZoneRequest(
    request: Request<ZoneUpdateBody>,
    timeout: Long = -1L,
    multiResponseBody: String = "",
    processor: INativeLeapResponsePostProcessor? = null,
): LeapResponse<OneZoneDefinition, Zone> {
    val json: Json = this.json
    val requestElement: JsonElement = json.encodeToJsonElement(request)
    val (partialResponse, responseElement) = this.sendJson(
        requestElement, request.communiqueType, request.header.url, timeout, multiResponseBody, null, processor
    )
    try {
        val leapExceptionResponse: LeapExceptionResponse =
            json.decodeFromJsonElement(responseElement)
        throw leapExceptionResponse
    } catch (e: SerializationException) {/* This is expected normally */}
    val zoneResponse: LeapResponse<OneZoneDefinition, Zone> =
        json.decodeFromJsonElement(responseElement)
    if (partialResponse.header.paging != null)
        throw LeapResponseTooBig(
            zoneResponse.header.url.url,
            zoneResponse.header.statusCode,
        )
    return zoneResponse
}
