package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class BleapUpdateTimestamp(
    val Day: Int,
    val Month: Int,
    val Year: Int,
    val Hour: Int,
    val Minute: Int,
    val Second: Int,
    val Utc: String
) {
    companion object {
        /**
         * Operator invoke lets callers write BleapUpdateTimestamp(instant) like a constructor.
         */
        operator fun invoke(instant: Instant): BleapUpdateTimestamp {
            // Converting in UTC keeps these fields consistent with the zero Utc offset; sub-second
            // precision is dropped.
            val dateTime = instant.toLocalDateTime(TimeZone.UTC)
            return BleapUpdateTimestamp(
                Day = dateTime.dayOfMonth,
                Month = dateTime.monthNumber,
                Year = dateTime.year,
                Hour = dateTime.hour,
                Minute = dateTime.minute,
                Second = dateTime.second,
                Utc = "00:00:00" // zero offset, since the fields above are in UTC
            )
        }
    }
}
