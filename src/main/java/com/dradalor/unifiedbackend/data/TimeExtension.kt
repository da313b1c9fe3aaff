/*
 * Converts this layer's Time into the leap library's Time and derives minute counts, fixed times
 * and localized strings from it. The private converters map data types to leap types. The toL10n
 * and getOffsetInMinutes overloads on data types go through those converters and then reuse the
 * leap overloads. An astronomic time becomes a fixed time by adding its whole-minute offset to a
 * default sunrise (7:00) or sunset (19:00). Fixed times reduce to minutes since midnight so they
 * can be compared.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.model.EventFixedTime as LeapEventFixedTime
import com.dradalor.leap.data.AstronomicEventType as LeapAstronomicEventType
import com.dradalor.unifiedbackend.logger.Logger
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private fun convertFixedTime(dataTime: Time.FixedTime): com.dradalor.leap.time.Time.FixedTime {
    return com.dradalor.leap.time.Time.FixedTime(
        LeapEventFixedTime(
            hour = dataTime.timeOfDay?.hour,
            minute = dataTime.timeOfDay?.minute
        )
    )
}

/**
 * Any event type other than Sunrise or Sunset, including null, becomes a null leap event type,
 * while the offset is still carried over.
 */
private fun convertAstronomicTime(dataTime: Time.AstronomicTime): com.dradalor.leap.time.Time.AstronomicTime {
    return when (dataTime.astronomicEventType) {
        AstronomicEventType.Sunrise -> {
            com.dradalor.leap.time.Time.AstronomicTime(
                LeapAstronomicEventType.Sunrise,
                dataTime.astronomicTimeOffset
            )
        }

        AstronomicEventType.Sunset -> {
            com.dradalor.leap.time.Time.AstronomicTime(
                LeapAstronomicEventType.Sunset,
                dataTime.astronomicTimeOffset
            )
        }

        else -> {
            com.dradalor.leap.time.Time.AstronomicTime(
                null,
                dataTime.astronomicTimeOffset
            )
        }
    }
}

/**
 * A fixed time is returned as the same instance. An astronomic time is resolved with toFixed's
 * default 7:00 sunrise and 19:00 sunset anchors.
 */
fun com.dradalor.leap.time.Time.getFixedTime(): com.dradalor.leap.time.Time.FixedTime {
    return when (this) {
        is com.dradalor.leap.time.Time.FixedTime -> {
            this
        }

        is com.dradalor.leap.time.Time.AstronomicTime -> {
            this.toFixed()
        }
    }
}

// 10 am = 10 * 60 = 600 minutes
fun com.dradalor.leap.time.Time.FixedTime.toMinutes(): Int {
    // A missing hour or minute counts as zero, so hour 10 with a null minute gives 600, and an
    // empty time gives 0.
    val hour = this.FixedTime?.hour ?: 0
    val minute = this.FixedTime?.minute ?: 0
    return hour * 60 + minute
}

fun com.dradalor.leap.time.Time.FixedTime.getTimeDifferenceInMinutes(time: com.dradalor.leap.time.Time.FixedTime): Int {
    // The difference is absolute, so argument order does not matter: 10:00 against 9:15 gives 45.
    return abs(this.toMinutes() - time.toMinutes())
}

fun com.dradalor.leap.time.Time.FixedTime.toL10n(): String {
    // When there is no time of day, an error is logged and an empty string is returned instead of
    // throwing.
    val timeStr = if (FixedTime != null) {
        FixedTime!!.to12HourFormatString()
    } else {
        Logger.error("Empty Time of Day will not be converted")
        ""
    }

    return timeStr
}

fun com.dradalor.leap.time.Time.AstronomicTime.setOffset(offsetInMinutes: Double): com.dradalor.leap.time.Time.AstronomicTime {
    // Only the offset is replaced; the event type is kept. Fractional minutes survive in the
    // Duration, so 1.5 becomes 90 seconds.
    return copy(
        AstronomicTimeOffset = offsetInMinutes.toDuration(DurationUnit.MINUTES)
    )
}

fun Time.FixedTime.toL10n(): String {
    return convertFixedTime(this).toL10n()
}

fun Time.AstronomicTime.toL10n(isShortForm: Boolean): String {
    return convertAstronomicTime(this).toL10n(isShortForm)
}

// Convert AstronomicTime data class to String
fun com.dradalor.leap.time.Time.AstronomicTime.toL10n(isShortForm: Boolean): String {
    val eventType = this.AstronomicEventType
    val offset = this.AstronomicTimeOffset
    // With neither an event nor an offset there is nothing to show, so an error is logged and an
    // empty string is returned.
    if (eventType == null && offset == null) {
        Logger.error("Empty Astronomic Time will not be converted")
        return ""
    }

    val stringBuilder = StringBuilder()

    // With an event, the offset (zero when missing) is rendered in relative form, followed by a
    // space and the event's l10n text. Without an event, the offset alone uses the default form.
    // It cannot be null there because of the check above.
    if (eventType != null) {
        val offsetStr = offset ?: Duration.ZERO
        stringBuilder.append(
            offsetStr.toRelativeHourMinReadableString(
                isShortForm,
                true
            )
        ).append(" ")
            .append(eventType.l10n())
    } else {
        stringBuilder.append(offset!!.toDefaultHourMinReadableString(isShortForm))
    }

    return stringBuilder.toString()
}

fun getTimeString(time: com.dradalor.leap.time.Time): String {
    // Astronomic times are always rendered in short form here.
    return when (time) {
        is com.dradalor.leap.time.Time.FixedTime -> time.toL10n()
        is com.dradalor.leap.time.Time.AstronomicTime -> time.toL10n(true)
    }
}

fun com.dradalor.leap.time.Time.AstronomicTime.getOffsetInMinutes(): Double? {
    return this.AstronomicTimeOffset?.toDouble(DurationUnit.MINUTES)
}

fun Time.AstronomicTime.getOffsetInMinutes(): Double? {
    return convertAstronomicTime(this).getOffsetInMinutes()
}

fun getAstronomicTime(eventType: LeapAstronomicEventType, offsetInMinutes: Double): com.dradalor.leap.time.Time.AstronomicTime {
    return com.dradalor.leap.time.Time.AstronomicTime(
        eventType,
        offsetInMinutes.toDuration(DurationUnit.MINUTES)
    )
}

/**
 * Converts Astronomic time to Fixed (specific time of day) time.
 * Default time of Sunrise is 7 am, and Sunset is 7 pm (19)
 */
fun com.dradalor.leap.time.Time.AstronomicTime.toFixed(
    fixedSunrise: com.dradalor.leap.time.Time.FixedTime = com.dradalor.leap.time.Time.FixedTime(LeapEventFixedTime(hour = 7, minute = 0)),
    fixedSunset: com.dradalor.leap.time.Time.FixedTime = com.dradalor.leap.time.Time.FixedTime(LeapEventFixedTime(hour = 19, minute = 0))
): com.dradalor.leap.time.Time.FixedTime {
    val eventType = this.AstronomicEventType
    val offset = this.AstronomicTimeOffset
    // inWholeMinutes drops any partial minute toward zero, so an offset of minus 90 seconds counts
    // as minus 1.
    val offsetInMinutes = offset?.inWholeMinutes

    // Every event type other than Sunrise, including null, uses the sunset anchor. A null offset
    // makes the result null. For example, Sunrise with a minus 30 minute offset gives 420 - 30 =
    // 390.
    val fixedTimeInMinutes =
        if (eventType == LeapAstronomicEventType.Sunrise) {
            // substitute Sunrise with aligned time
            val defaultTimeInMinutes =
                (fixedSunrise.FixedTime?.hour ?: 0) * 60 + (fixedSunrise.FixedTime?.minute ?: 0)
            offsetInMinutes?.plus(defaultTimeInMinutes)
        } else {
            // substitute Sunset with aligned time
            val defaultTimeInMinutes =
                (fixedSunset.FixedTime?.hour ?: 0) * 60 + (fixedSunset.FixedTime?.minute ?: 0)
            offsetInMinutes?.plus(defaultTimeInMinutes)
        }

    // Example
    // 12:15 -> (12, 15)
    // 01:00 -> (1, 0)
    val newFixedTime = com.dradalor.leap.time.Time.FixedTime(
        LeapEventFixedTime(
            fixedTimeInMinutes?.div(60)?.toInt(),
            fixedTimeInMinutes?.rem(60)?.toInt()
        )
    )
    return newFixedTime
}
