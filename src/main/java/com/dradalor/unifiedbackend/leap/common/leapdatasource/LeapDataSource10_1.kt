/*
 * Sends a request that expects no response body and decodes its raw JSON reply. A body that
 * decodes as an exception response is thrown; when that decode fails with a
 * SerializationException, the body is decoded as the empty-body response instead.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.time.Duration

internal suspend fun LeapCommunicationManager.leapDataSource10Body_1(
    request: LeapRequest<*>, timeout: Duration, multiResponse: Boolean
): LeapResponse<LeapNoResponseBody, Unit> {
    // Paging info is null since this request is not paged, and only the body is kept.
    val (_, body) = coroutineScope { leapDataSource11Body_1_1(request, timeout, multiResponse, null) }
    return try {
        val error = json.decodeFromJsonElement<LeapExceptionResponse>(body)
        throw error
    } catch (error: SerializationException) {
        json.decodeFromJsonElement<LeapResponse<LeapNoResponseBody, Unit>>(body)
    }
}
