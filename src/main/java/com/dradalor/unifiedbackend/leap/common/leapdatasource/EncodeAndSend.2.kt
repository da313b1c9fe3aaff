package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * Encodes the request as LeapRequest<LeapNoRequestBody> and sends it with its communique type and
 * URL. Timeout, multiResponse and paging are passed through unchanged.
 */
internal suspend fun encodeAndSend(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Duration,
    multiResponse: Boolean,
    paging: LeapPageInfo?,
) = manager.sendJson(
    manager.json.encodeToJsonElement<LeapRequest<LeapNoRequestBody>>(request),
    request.communiqueType,
    request.header.url,
    timeout,
    multiResponse,
    paging,
)
