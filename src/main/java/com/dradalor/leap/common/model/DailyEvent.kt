package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.EnabledStateSafeSerializer
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyEventHrefSerializer
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * POJO representing a Leap DailyEvent
 */
@Serializable
class DailyEvent(
    @SerialName("href")
    @Serializable(DailyEventHrefSerializer::class)
    val href: DailyEventHref,
    @SerialName("Parent")
    val Parent: LeapResource<@Serializable(DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Name")
    val name: String? = null,
    @SerialName("EnabledState")
    @Serializable(EnabledStateSafeSerializer::class)
    var enabledState: EnabledState? = null,
    @SerialName("TimeOfDay")
    val timeOfDay: EventTimeOfDay? = null,
    @SerialName("Action")
    val action: DailyEventAction? = null,
)
