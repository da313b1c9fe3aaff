/*
 * Holds one message decoded from JSON: communique type, header and a free-form body object, each
 * of which may be absent.
 */
package com.dradalor.mockproc.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class LeapMessageModel(
    @SerialName("CommuniqueType") val communiqueType: String? = null,
    @SerialName("Header") val header: LeapHeaderModel? = null,
    @SerialName("Body") val body: JsonObject? = null,
)
