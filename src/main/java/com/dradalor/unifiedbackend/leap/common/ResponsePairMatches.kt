/*
 * Decides whether a response pair answers a request, looking only at its partial header and never
 * at the JSON body.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import kotlinx.serialization.json.JsonElement

internal fun responsePairMatches(
    pair: Pair<LeapCommunicationManager.PartialResponse, JsonElement>,
    communiqueType: LeapRequestCommuniqueType,
    clientTag: String
) = with(pair.first) { matches(communiqueType.responseType, clientTag) }
