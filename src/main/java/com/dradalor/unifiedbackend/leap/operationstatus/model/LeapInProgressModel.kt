package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In Progress Model
 */
@Serializable
class LeapInProgressModel(
    /**
     * Estimated time remaining.
     */
    @SerialName("EstimatedTimeRemaining")
    @Serializable(with = DurationSerializer::class)
    val estimatedTimeRemaining: Duration? = null,
)
