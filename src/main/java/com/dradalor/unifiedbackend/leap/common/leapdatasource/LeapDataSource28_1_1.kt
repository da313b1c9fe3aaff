/*
 * Converts a bodiless request to JSON and sends it through sendJson, returning sendJson's result
 * directly.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The communique type and URL are taken from the request itself, so the caller needs to supply
 * only the timeout, multi-response flag and paging, which may be null.
 */
public suspend fun LeapCommunicationManager.leapDataSource28SendRequest(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo? = null
) = sendJson(json.encodeToJsonElement(leapRequestBody), leapRequestBody.communiqueType, leapRequestBody.header.url, timeoutMs, multiResponse, paging)
