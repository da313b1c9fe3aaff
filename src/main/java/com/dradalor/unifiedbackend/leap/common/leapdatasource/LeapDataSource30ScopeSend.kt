/*
 * Serializes a LeapRequest to a JsonElement with the manager's json instance and sends it through
 * manager.sendJson. The communiqueType and url are taken from the request itself, so they match
 * the encoded body. The result pairs the partial response header with the raw reply body, which
 * the caller decodes.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * paging defaults to null, and the caller shown also passes null explicitly.
 */
internal suspend fun CoroutineScope.LeapDataSource30ScopeSend(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean,
    paging: LeapPageInfo? = null,
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> =
    manager.sendJson(
        request = manager.json.encodeToJsonElement(request),
        communiqueType = request.communiqueType,
        url = request.header.url,
        timeout = timeout,
        multiResponse = multiResponse,
        paging = paging
    )
