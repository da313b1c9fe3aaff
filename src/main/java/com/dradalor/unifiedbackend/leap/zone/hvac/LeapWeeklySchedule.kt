/*
 * Models the wire form of a weekly schedule: its own href plus an optional reference for each
 * weekday, keyed by the capitalized day name. WeeklyScheduleSerializer decodes into this class and
 * then flattens it into WeeklySchedule.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any day missing from the input decodes as null, so a partial week still decodes; href has no
 * default, so it must be present.
 */
@Serializable
class LeapWeeklySchedule(
    @SerialName("href") override val href: String,
    @SerialName("Sunday") val sunday: ResourceHref? = null,
    @SerialName("Monday") val monday: ResourceHref? = null,
    @SerialName("Tuesday") val tuesday: ResourceHref? = null,
    @SerialName("Wednesday") val wednesday: ResourceHref? = null,
    @SerialName("Thursday") val thursday: ResourceHref? = null,
    @SerialName("Friday") val friday: ResourceHref? = null,
    @SerialName("Saturday") val saturday: ResourceHref? = null,
) : LeapHrefModel
