/*
 * Decodes a required numeric ID and string Secret; an absent Errors key leaves the list null.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapJoinerParameters(
    @SerialName("ID") val id: Long,
    @SerialName("Secret") val secret: String,
    @SerialName("Errors") val errors: List<String>? = null
)
