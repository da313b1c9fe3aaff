/*
 * Starts an unassociated device discovery session by opening a coroutine scope and delegating to
 * leapDataSource51, which sends the request and decodes the typed response.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import kotlinx.coroutines.coroutineScope

/**
 * Begins an unassociated device discovery session in its own coroutine scope.
 */
internal suspend inline fun LeapCommunicationManager.leapDataSource5(
    request: LeapRequest<RequestBeginUnassociatedDeviceDiscoveryCommandBody>,
    timeout: Long,
    multiResponse: Boolean
): LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel> = coroutineScope {
    // coroutineScope waits for leapDataSource51 to finish and rethrows what it throws, including
    // LeapExceptionResponse and LeapResponseTooBig.
    leapDataSource51(
        request,
        timeout,
        multiResponse
    )
}
