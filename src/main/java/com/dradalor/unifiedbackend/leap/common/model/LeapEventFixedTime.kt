/*
 * Optional hour and minute, serialized as "Hour" and "Minute"; each is null when absent.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapEventFixedTime(
    @SerialName("Hour")
    val hour: Int? = null,
    @SerialName("Minute")
    val minute: Int? = null,
)
