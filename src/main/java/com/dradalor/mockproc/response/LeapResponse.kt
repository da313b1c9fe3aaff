/*
 * Wraps a decoded message so a client tag can be stamped into its header before it is encoded as
 * JSON.
 */
package com.dradalor.mockproc.response

import com.dradalor.mockproc.models.LeapMessageModel
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class LeapResponse(private val leapResponse: LeapMessageModel) : IResponse {
    fun injectClientTag(clientTag: String) {
        // Does nothing when the message has no header.
        leapResponse.header?.clientTag = clientTag
    }
    override fun serialize(): String = Json.encodeToString(leapResponse)
}
