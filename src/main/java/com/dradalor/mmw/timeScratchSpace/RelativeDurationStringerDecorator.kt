/*
 * Decorates another duration stringer with a relative word. Positive durations get the after label
 * and negative ones the before label. Zero shows only the at label, with no amount.
 */
package com.dradalor.mmw.timeScratchSpace

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.uicomponents.interfaces.IDurationStringer
import org.joda.time.Duration

class RelativeDurationStringerDecorator(private val context: Context, private val underlyingStringer: IDurationStringer)
    : IDurationStringer {

    override fun asString(duration: Duration): String {
        if (duration > Duration.ZERO) {
            return underlyingStringer.asString(duration) + " " +
                context.getString(R.string.astronomic_time_unit_after)
        } else if (duration < Duration.ZERO) {
            // The inner stringer always receives a positive magnitude here, so its own minus-sign
            // branch is never reached through this decorator.
            return underlyingStringer.asString(duration.negated()) + " " +
                context.getString(R.string.astronomic_time_unit_before)
        }
        return context.getString(R.string.astronomic_time_unit_at)
    }
}
