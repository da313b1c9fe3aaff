package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration

/**
 * Sends the request and decodes the body either as an exception response, which is thrown,
 * or as a paged response. Unless a single page is assumed, the paged response gets a pager
 * for the next page.
 */
internal suspend fun LeapCommunicationManager.leapDataSource11Body_1(
    request: LeapRequest<*>, timeout: Duration, pagingInfo: LeapPageInfo, assumeOnePageResponse: Boolean,
    pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>>
): LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel> {
    // multiResponse is always false for paged requests. pagingInfo is passed on to sendJson along
    // with the request.
    val (response, body) = coroutineScope { leapDataSource11Body_1_1(request, timeout, false, pagingInfo) }
    return try {
        // The exception response is tried first. Only SerializationException is caught, so a body
        // that decodes as one escapes as a thrown error.
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(body)
        throw error
    } catch (error: SerializationException) {
        // The body is not an exception response, so decode it as the paged response type.
        val payload =
            json.decodeFromJsonElement<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>>(body)

        // When a single page is assumed, pager is left as decoded and no next page is wired up.
        if (!assumeOnePageResponse) {
            val token = response.header.paging?.continuationToken
            // A missing continuation token marks the last page and leaves pager null.
            payload.pager = token?.let {
                // If we've somehow been returned the same token, we're in a loop,
                // and we need to stop.
                val everSeenTokens = pagingInfo.previousTokens + setOfNotNull(pagingInfo.continuationToken)
                if (everSeenTokens.contains(it)) {
                    suspend { leapDataSource11Body_1_2(it) }
                } else {
                    suspend { leapDataSource11Body_1_3(pager, it, everSeenTokens) }
                }
            }
        }

        payload
    }
}
