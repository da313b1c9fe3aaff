/*
 * Bounds the wait for a matching response pair with a time limit.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration

internal suspend fun LeapCommunicationManager.awaitResponsePair(
    timeout: Duration,
    communiqueType: LeapRequestCommuniqueType,
    clientTag: String
) = withTimeout(timeout) {
    firstMatchingResponse(communiqueType, clientTag)
}
