/*
 * Holds only a countdown timer's timeout and zone, without the link or enabled state that
 * CountdownTimer carries.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.common.url.ZoneHref
import kotlin.time.Duration
import kotlinx.serialization.Serializable

/**
 * Timeout uses the same duration serializer as CountdownTimer, so both types encode durations
 * alike.
 */
@Serializable
data class CountdownTimerCreate(
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    val Timeout: Duration,
    val AssociatedZone: LeapResource<ZoneHref>,
)
