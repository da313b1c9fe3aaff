/*
 * Encodes a request as a JSON element with the manager's Json configuration, then passes it to
 * sendJson with the request's communique type, header URL, timeout, multi-response flag and
 * paging.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration

/**
 * Takes a request of any body type and a timeout in milliseconds, which is converted to a
 * Duration; the serializer is looked up at runtime for LeapRequest<LeapNoRequestBody>.
 */
internal suspend fun encodeAndSend(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo
) = manager.sendJson(
    manager.json.encodeToJsonElement(
        manager.json.serializersModule.serializer(typeOf<LeapRequest<LeapNoRequestBody>>()),
        request
    ),
    request.communiqueType,
    request.header.url,
    timeout.milliseconds,
    multiResponse,
    paging
)

/**
 * Typed variant: it takes a Duration directly, allows null paging, and picks the serializer
 * through the reified encodeToJsonElement.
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
