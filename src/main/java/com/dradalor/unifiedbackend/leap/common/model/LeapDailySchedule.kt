/*
 * Describes a daily schedule resource for kotlinx.serialization. Only href is required; the other
 * fields default to null when their keys are missing. The capitalized property names are used as
 * the serialized keys as they stand.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneHrefSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledStateSafeSerializer
import kotlinx.serialization.Serializable

/**
 * The Parent zone href is serialized through ZoneHrefSerializer, which is applied to
 * LeapResource's type argument. EnabledState uses EnabledStateSafeSerializer in place of its
 * default serializer.
 */
@Serializable
data class LeapDailySchedule(
    @Serializable(with = DailyScheduleHrefSerializer::class)
    val href: DailyScheduleHref,
    val Name: String? = null,
    val Parent: LeapResource<@Serializable(with = ZoneHrefSerializer::class) ZoneHref>? = null,
    @Serializable(with = EnabledStateSafeSerializer::class)
    val EnabledState: EnabledState? = null,
)
