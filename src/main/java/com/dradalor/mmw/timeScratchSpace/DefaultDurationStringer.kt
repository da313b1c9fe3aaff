/*
 * Formats Joda durations as hours and minutes with localized unit labels; the formatter is built
 * once in init and reused for each call.
 */
package com.dradalor.mmw.timeScratchSpace

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.uicomponents.interfaces.IDurationStringer
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class DefaultDurationStringer(context: Context, shortForm: Boolean) : IDurationStringer {
    val formatter: PeriodFormatter

    init {
        // The short form attaches the unit label directly to the number, while the long form puts
        // a space before it.
        val hourText = if (shortForm) context.getString(R.string.astronomic_time_unit_hour_short)
        else " " + context.getString(R.string.astronomic_time_unit_hour)
        val minuteText = if (shortForm) context.getString(R.string.astronomic_time_unit_minute_short)
        else " " + context.getString(R.string.astronomic_time_unit_minute)
        // Joda omits zero fields here unless all are zero, so 90 minutes prints as hours, a space,
        // then minutes, and 30 minutes prints only minutes.
        formatter = PeriodFormatterBuilder()
          .appendHours()
          .appendSuffix(hourText)
          .appendSeparator(" ")
          .appendMinutes()
          .appendSuffix(minuteText)
          .toFormatter()
    }

    override fun asString(duration: Duration): String {
        // Negative durations are printed as their magnitude with a single leading minus sign.
        if (duration < Duration.ZERO) {
            return "-" + formatter.print(duration.negated().toPeriod())
        }

        return formatter.print(duration.toPeriod())
    }
}
