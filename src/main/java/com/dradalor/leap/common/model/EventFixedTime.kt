/*
 * Optional hour and minute, serialized under the keys Hour and Minute, where a missing key decodes
 * as null.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventFixedTime(
    @SerialName("Hour")
    val hour: Int? = null,
    @SerialName("Minute")
    val minute: Int? = null
)
