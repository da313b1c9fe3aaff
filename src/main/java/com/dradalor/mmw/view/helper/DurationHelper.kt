/*
 * Works out which hour, minute and second values can be offered for a duration held within a
 * range. The current value and both bounds are split into whole hours plus minute and second
 * components. Minute and second limits open up to 0 or 59 wherever a higher unit lies strictly
 * inside a bound.
 */
package com.dradalor.mmw.view.helper

import kotlin.ranges.ClosedRange
import kotlin.ranges.IntRange
import kotlin.time.Duration

object DurationHelper {
    fun componentRanges(
        current: Duration,
        range: ClosedRange<Duration>,
    ): DurationRanges {
        // Clamping first keeps the hour and minute comparisons below inside the bounds, even when
        // the caller passes a value outside them.
        val currentDuration = current.coerceIn(range)
        val hours = currentDuration.inWholeHours.toInt()
        val minutes = currentDuration.toComponents { _, m, _, _ -> m }
        currentDuration.toComponents { _, _, s, _ -> s }
        currentDuration.toComponents { _, _, _, n -> n }

        // Hours are total whole hours, so they can exceed 23. Minutes and seconds from
        // toComponents stay within 0..59.
        val hourMin = range.start.inWholeHours.toInt()
        var minuteMin = range.start.toComponents { _, m, _, _ -> m }
        var secondMin = range.start.toComponents { _, _, s, _ -> s }
        range.start.toComponents { _, _, _, n -> n }

        val hourMax = range.endInclusive.inWholeHours.toInt()
        var minuteMax = range.endInclusive.toComponents { _, m, _, _ -> m }
        var secondMax = range.endInclusive.toComponents { _, _, s, _ -> s }
        range.endInclusive.toComponents { _, _, _, n -> n }

        // as invalid, or rather, no minute/second values are available when greater than hourMin
        if (hours > hourMin) {
            minuteMin = 0
            secondMin = 0
        } else if (minutes > minuteMin) {
            secondMin = 0
        }

        // Example: range 1h05m30s..3h20m10s with current 1h10m gives hours 1..3, minutes 5..59
        // (hour at its minimum, below its maximum) and seconds 0..59.
        if (hours < hourMax) {
            minuteMax = 59
            secondMax = 59
        } else if (minutes < minuteMax) {
            secondMax = 59
        }

        return DurationRanges(
            hourRange = IntRange(hourMin, hourMax),
            minuteRange = IntRange(minuteMin, minuteMax),
            secondRange = IntRange(secondMin, secondMax),
            current = currentDuration,
        )
    }

    data class DurationRanges(
        val hourRange: IntRange,
        val minuteRange: IntRange,
        val secondRange: IntRange,
        val current: Duration,
    )
}
