/*
 * Fetches a single zone definition by handing the manager, request, timeout and multi-response
 * flag unchanged to contractResponseObject, with the reply typed as a OneZoneDefinition body over
 * LeapZone.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import kotlinx.coroutines.coroutineScope

internal suspend fun fetchOneZoneDefinition(
    manager: LeapCommunicationManager,
    request: LeapRequest<*>,
    timeout: Long,
    multiResponse: Boolean
): LeapResponse<OneZoneDefinition, LeapZone> = coroutineScope {
    // The response type comes only from these type arguments, so a new zone-definition shape must
    // change them here.
    contractResponseObject<OneZoneDefinition, LeapZone>(manager,
        request,
        timeout,
        multiResponse)
}
