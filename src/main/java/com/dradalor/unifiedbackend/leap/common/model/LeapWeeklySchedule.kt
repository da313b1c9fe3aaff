package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHrefSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A LEAP repsentiation of a weekly schedule (with references to daily schedules).
 *
 * @param href A href that is specific to a weekly schedule.
 */
@Serializable
public class LeapWeeklySchedule(
    @Serializable(with = WeeklyScheduleHrefSerializer::class)
    public val href: WeeklyScheduleHref,

    @SerialName("Sunday") public val sunday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Monday") public val monday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Tuesday") public val tuesday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Wednesday") public val wednesday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Thursday") public val thursday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Friday") public val friday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Saturday") public val saturday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null
)
