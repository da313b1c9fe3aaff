/*
 * Checks whether a partial response matches a request type's expected response type and the given
 * client tag.
 */
package com.dradalor.leap.common

import com.dradalor.leap.common.request.RequestCommuniqueType
import kotlinx.serialization.json.JsonElement

internal suspend fun responseMatches(
    communiqueType: RequestCommuniqueType,
    clientTag: String,
    it: Pair<LeapCommunicationManager.PartialResponse, JsonElement>
): Boolean = it.first.matches(communiqueType.responseType, clientTag)
