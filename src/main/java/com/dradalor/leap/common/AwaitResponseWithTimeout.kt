/*
 * Waits for the response matching the given communique type and client tag, failing if none
 * arrives within the timeout.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.request.RequestCommuniqueType
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import kotlin.time.Duration

suspend fun awaitResponseWithTimeout(
    timeout: Duration,
    manager: LeapCommunicationManager,
    communiqueType: RequestCommuniqueType,
    clientTag: String
): Pair<LeapCommunicationManager.PartialResponse, JsonElement> = withTimeout(timeout) {
    awaitMatchingResponse(manager, communiqueType, clientTag)
}
