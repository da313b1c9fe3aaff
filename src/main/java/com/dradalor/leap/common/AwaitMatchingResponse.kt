/*
 * Suspends until the manager's response flow emits an entry that responseMatches accepts for this
 * communique type and client tag.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.request.RequestCommuniqueType
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonElement

suspend fun awaitMatchingResponse(
    manager: LeapCommunicationManager,
    communiqueType: RequestCommuniqueType,
    clientTag: String
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> {
    // The first call stops collecting once an entry matches.
    return manager.allResponses.first { responseMatches(communiqueType, clientTag, it) }
}
