/*
 * Models a daily schedule for kotlinx.serialization; the href and the enabled state each go
 * through the custom serializer named in their annotation.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.EnabledStateSafeSerializer
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.serialization.Serializable

@Serializable
data class DailySchedule(
    @Serializable(with = DailyScheduleHrefSerializer::class)
    val href: DailyScheduleHref,

    val Name: String? = null,

    val Parent: LeapResource<ZoneHref>? = null,

    @Serializable(with = EnabledStateSafeSerializer::class)
    val EnabledState: EnabledState? = null
)
