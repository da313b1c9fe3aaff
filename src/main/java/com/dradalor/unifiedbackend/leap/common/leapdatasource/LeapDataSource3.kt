/*
 * Fetches one device definition by opening a fresh coroutine scope and passing the request,
 * timeout and multi-response flag unchanged to LeapDataSource3Scope. That function's decoded
 * response or thrown error becomes this call's result.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceDefinition
import kotlinx.coroutines.coroutineScope

internal suspend fun LeapDataSource3(
    manager: LeapCommunicationManager,
    request: LeapRequest<LeapNoRequestBody>,
    timeout: Long,
    multiResponse: Boolean,
): LeapResponse<OneDeviceDefinition, LeapDeviceModel> = coroutineScope {
    // The caller resumes only after everything started inside this scope has finished, and a
    // failure inside propagates out here.
    LeapDataSource3Scope(
        manager = manager,
        request = request,
        timeout = timeout,
        multiResponse = multiResponse
    )
}
