/*
 * Serializable holder for a single fade rate, which is encoded by
 * Iso8601ExtendedDurationSerializer instead of the default Duration handling.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import kotlin.time.Duration
import kotlinx.serialization.Serializable

/**
 * With no SerialName given, the property name FadeRate is also the serialized key.
 */
@Serializable
data class SingleFadeSettingModel (
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    val FadeRate: Duration
)
