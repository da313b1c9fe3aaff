/*
 * Suspends until the shared response flow emits a pair for this request.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import kotlinx.coroutines.flow.first

/**
 * first stops collecting at the first match and throws NoSuchElementException if the flow
 * completes without one.
 */
internal suspend fun LeapCommunicationManager.firstMatchingResponse(
    communiqueType: LeapRequestCommuniqueType,
    clientTag: String
) = allResponses.first { responsePairMatches(it, communiqueType, clientTag) }
