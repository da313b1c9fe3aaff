/*
 * Encodes the request to a JSON element and passes it to sendJson together with the request's
 * communique type, header URL, timeout, multi-response flag and optional paging info.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.encodeToJsonElement

/**
 * paging defaults to null, and the caller shown here passes null explicitly.
 */
public suspend fun LeapCommunicationManager.leapDataSource27SendRequest(
    leapRequestBody: LeapRequest<LeapNoRequestBody>,
    timeoutMs: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo? = null
) = sendJson(json.encodeToJsonElement(leapRequestBody), leapRequestBody.communiqueType, leapRequestBody.header.url, timeoutMs, multiResponse, paging)
