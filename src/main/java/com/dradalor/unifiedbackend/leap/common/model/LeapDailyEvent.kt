/*
 * Describes one LEAP daily event for kotlinx.serialization, pointing by href to its parent daily
 * schedule and holding its name, enabled state, time of day and action.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledStateSafeSerializer
import kotlinx.serialization.Serializable

/**
 * Only href is required when decoding, and every other property defaults to null, so absent keys
 * decode to null. Parent's JSON key is its property name, and enabledState is the one var
 * property.
 */
@Serializable
class LeapDailyEvent(
    @Serializable(with = DailyEventHrefSerializer::class)
    val href: DailyEventHref,
    val Parent: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Name") val name: String? = null,
    @Serializable(with = EnabledStateSafeSerializer::class)
    @SerialName("EnabledState") var enabledState: EnabledState? = null,
    @SerialName("TimeOfDay") val timeOfDay: LeapEventTimeOfDay? = null,
    @SerialName("Action") val action: LeapDailyEventAction? = null
)
