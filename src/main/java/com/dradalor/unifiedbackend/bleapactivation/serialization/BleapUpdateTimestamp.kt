/*
 * Holds a date and time split into separate numeric fields plus an offset string, serialized under
 * capitalized names, and a companion factory builds it from an Instant.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class BleapUpdateTimestamp(
    @SerialName("Day") val day: Int,
    @SerialName("Month") val month: Int,
    @SerialName("Year") val year: Int,
    @SerialName("Hour") val hour: Int,
    @SerialName("Minute") val minute: Int,
    @SerialName("Second") val second: Int,
    @SerialName("Utc") val utc: String
) {
    companion object {
        /**
         * Lets callers write BleapUpdateTimestamp(instant); converting in UTC means an instant at
         * 23:30 UTC keeps that day and hour instead of shifting by a local offset.
         */
        operator fun invoke(instant: Instant): BleapUpdateTimestamp {
            val dateTime = instant.toLocalDateTime(TimeZone.UTC)
            return BleapUpdateTimestamp(
                day = dateTime.dayOfMonth,
                month = dateTime.monthNumber,
                year = dateTime.year,
                hour = dateTime.hour,
                minute = dateTime.minute,
                second = dateTime.second,
                utc = "00:00:00" // zero offset, since the fields above are in UTC
            )
        }
    }
}
