/*
 * Describes an update to a countdown timer as an optional timeout and enabled state, each
 * defaulting to null when the input omits it.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import kotlin.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The timeout's wire form comes from Iso8601ExtendedDurationSerializer instead of the built-in
 * Duration serializer.
 */
@Serializable
data class CountdownTimerUpdate(
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    @SerialName("Timeout")
    val Timeout: Duration? = null,
    @SerialName("EnabledState")
    val EnabledState: EnabledState? = null,
)
