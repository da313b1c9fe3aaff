/*
 * Models a weekly schedule as its own link plus up to seven optional per-day links to daily
 * schedules, serialized with kotlinx.serialization under the capitalized day names. Each day is
 * kept twice: as a nullable LeapResource field that the serializer reads and writes, and as a
 * transient DayOfWeek map derived from those fields when the object is built. The secondary
 * constructor goes the other way, wrapping map entries into the fields.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefSerializer
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.WeeklyScheduleHrefSerializer
import java.time.DayOfWeek
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Each day field defaults to null, so input lacking a day still decodes. Data-class equality
 * compares only href and the seven fields, and days follows from them.
 */
@Serializable
data class WeeklySchedule(
    @Serializable(with = WeeklyScheduleHrefSerializer::class) val href: WeeklyScheduleHref,

    @SerialName("Sunday") val sunday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Monday") val monday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Tuesday") val tuesday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Wednesday") val wednesday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Thursday") val thursday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Friday") val friday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
    @SerialName("Saturday") val saturday: LeapResource<@Serializable(with = DailyScheduleHrefSerializer::class) DailyScheduleHref>? = null,
) {
    // Daily schedule of each weekday, or null where that day has none
    @Transient
    val days = mapOf(
        DayOfWeek.SUNDAY to sunday?.href,
        DayOfWeek.MONDAY to monday?.href,
        DayOfWeek.TUESDAY to tuesday?.href,
        DayOfWeek.WEDNESDAY to wednesday?.href,
        DayOfWeek.THURSDAY to thursday?.href,
        DayOfWeek.FRIDAY to friday?.href,
        DayOfWeek.SATURDAY to saturday?.href,
    )

    /**
     * A day missing from the map becomes null. For example, the map {MONDAY to h} gives monday =
     * LeapResource(h) and six nulls, so days[MONDAY] is h again.
     */
    constructor(href: WeeklyScheduleHref, days: Map<DayOfWeek, DailyScheduleHref>) : this(
        href, days[DayOfWeek.SUNDAY]?.let { LeapResource(it) }, days[DayOfWeek.MONDAY]?.let { LeapResource(it) },
        days[DayOfWeek.TUESDAY]?.let { LeapResource(it) }, days[DayOfWeek.WEDNESDAY]?.let { LeapResource(it) },
        days[DayOfWeek.THURSDAY]?.let { LeapResource(it) }, days[DayOfWeek.FRIDAY]?.let { LeapResource(it) },
        days[DayOfWeek.SATURDAY]?.let { LeapResource(it) }
    )
}
