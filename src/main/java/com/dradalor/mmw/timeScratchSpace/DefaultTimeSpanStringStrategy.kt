/*
 * Renders a time span as a start and end label pair and names the span types. Each endpoint goes
 * through the injected time string strategy. The end label is marked as next-day when the end
 * falls before the start.
 */
package com.dradalor.mmw.timeScratchSpace

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.TimeSpan
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy

/**
 * By default it uses the long-form time strategy built from the same context.
 */
class DefaultTimeSpanStringStrategy(private val context: Context,
                                                      override val timeStringStrategy: ITimeStringStrategy = DefaultTimeStringStrategy(context))
    : ITimeSpanStringStrategy {

    override fun asString(timeSpanType: TimeSpanTypeEnum): String {
        val typeStringResId: Int
        typeStringResId = when(timeSpanType) {
            TimeSpanTypeEnum.AllDay -> R.string.lbl_all_day
            TimeSpanTypeEnum.OnlyNight -> R.string.lbl_at_night
            TimeSpanTypeEnum.Custom -> R.string.lbl_custom_time
        }
        return context.getString(typeStringResId)
    }

    override fun asStringPair(timeSpan: TimeSpan): Pair<String, String> {
        val leadingTime = timeStringStrategy.asString(timeSpan.startTime)
        var trailingTime = timeStringStrategy.asString(timeSpan.endTime)
        // Negative when the end time lies before the start time, i.e. the span ends on the next day
        var isTimespanEndingOnNextDay = 0
        // Only spans whose two ends are the same kind are compared. Mixed fixed and astronomic
        // ends leave the value at 0, so they never get the next-day marker.
        if (timeSpan.startTime is FixedTime && timeSpan.endTime is FixedTime) {
            isTimespanEndingOnNextDay = (timeSpan.endTime as FixedTime).compareTo(timeSpan.startTime as FixedTime)
        } else if (timeSpan.startTime is AstronomicTime && timeSpan.endTime is AstronomicTime) {
            // Astronomic ends are compared via asFixedTime's 07:00 and 19:00 bases. For example, a
            // Sunset start (19:00) and a Sunrise end plus 30 m (07:30) compare negative, so the
            // end is marked next-day.
            isTimespanEndingOnNextDay = (timeSpan.endTime as AstronomicTime).asFixedTime()
                    .compareTo((timeSpan.startTime as AstronomicTime).asFixedTime())
        }
        if (isTimespanEndingOnNextDay < 0) {
            // The next-day resource takes the already formatted end time as its format argument.
            trailingTime = context.getString(R.string.next_day_string, trailingTime)
        }
        return Pair(leadingTime, trailingTime)
    }
}
