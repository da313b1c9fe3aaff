/*
 * Sends a bodiless LEAP request with optional paging info and returns sendJson's result as it is:
 * the partial response paired with the raw reply JSON. Unlike LeapDataSource23 and
 * LeapDataSource24, it neither checks for an exception reply nor decodes the body, so callers must
 * do both.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.sendJson
import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

class LeapDataSource25_1_1(private val manager: LeapCommunicationManager, private val request: LeapRequest<LeapNoRequestBody>, private val timeout: Long, private val multiResponse: Boolean, private val paging: LeapPageInfo?) {
    suspend operator fun invoke(): Pair<LeapCommunicationManager.PartialResponse, JsonElement> = coroutineScope {
        val requestJson = manager.json.encodeToJsonElement(request)
        manager.sendJson(requestJson, request.communiqueType, request.header.url, timeout, multiResponse, paging)
    }
}
