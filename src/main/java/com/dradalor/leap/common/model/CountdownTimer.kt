/*
 * Models a countdown timer for kotlinx.serialization: its own link, a timeout, an enabled state
 * and the zone it is tied to.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.ZoneHref
import kotlin.time.Duration
import kotlinx.serialization.Serializable

/**
 * Capitalized property names become the serialized keys exactly as written, since no SerialName
 * renames them.
 */
@Serializable
data class CountdownTimer(
    val href: CountdownTimerHref,
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    val Timeout: Duration,
    val EnabledState: EnabledState,
    val AssociatedZone: LeapResource<ZoneHref>,
)
