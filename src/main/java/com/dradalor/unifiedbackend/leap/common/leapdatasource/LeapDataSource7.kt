/*
 * Mirrors leapDataSource6 but accepts only tuning settings command requests. It delegates to
 * leapDataSource7Scope inside a fresh coroutine scope and returns that function's response, or
 * rethrows its exception.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import kotlinx.coroutines.coroutineScope

suspend fun leapDataSource7(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapCommandTuningSettingsBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<LeapNoResponseBody, Unit> {
    return coroutineScope { leapDataSource7Scope(manager, request, timeout, multiResponse) }
}
