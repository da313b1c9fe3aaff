/*
 * Turns time values, event types, astronomic types and offsets into localized display strings.
 * Durations go through a relative decorator wrapped around the hour and minute stringer, so they
 * read as before, after or at. asString(ITime) dispatches through the visitor: astronomic times
 * become a relative offset followed by the sunrise or sunset name. Fixed times become a clock
 * string in the device's 12-hour or 24-hour style.
 */
package com.dradalor.mmw.timeScratchSpace

import android.content.Context
import android.text.format.DateFormat
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.model.enums.AstronomicOffsetEnum
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.ITime
import com.dradalor.model.time.ITimeVisitor
import com.dradalor.uicomponents.interfaces.ITimeStringStrategy
import org.joda.time.Duration

/**
 * shortForm only affects how the unit labels of durations are written.
 */
class DefaultTimeStringStrategy(val context: Context, shortForm: Boolean) : ITimeStringStrategy {
    val durationStringer: RelativeDurationStringerDecorator

    /**
     * Constructs a new DefaultTimeStringStrategy using the long form for durations.
     *
     * @param context used for looking up string resources for rendering durations
     */
    constructor(context: Context) : this(context, false)

    init {
        // Wrapping the stringer here makes asString(Duration) and the astronomic rendering both
        // carry a relative word.
        this.durationStringer = RelativeDurationStringerDecorator(context, DefaultDurationStringer(context, shortForm))
    }

    override fun asString(duration: Duration): String {
        return this.durationStringer.asString(duration)
    }

    /**
     * Any type not matched above yields an empty string.
     */
    override fun asString(type: TimeEventTypeEnum): String {
        when(type) {
            TimeEventTypeEnum.FixedTime -> return context.getString(R.string.tab_title_fixed_time)
            TimeEventTypeEnum.Astronomic -> return context.getString(R.string.tab_title_astronomical_time)
        }
        return ""
    }

    override fun asString(type: AstronomicTypeEnum): String {
        when(type) {
            AstronomicTypeEnum.Sunrise -> return context.getString(R.string.astronomic_sunrise)
            AstronomicTypeEnum.Sunset -> return context.getString(R.string.astronomic_sunset)
            else -> {}
        }
        return ""
    }

    /**
     * Any other number yields an empty string.
     */
    override fun asString(timeType: Int): String {
        when(timeType) {
            // 10 selects the hours title, 12 the minutes unit
            10 -> return context.getString(R.string.hr_title)
            12 -> return context.getString(R.string.astronomic_time_unit_minute)
        }
        return ""
    }

    override fun asString(time: ITime): String {
        // The result is filled by whichever visit method acceptVisitor calls. If it calls neither,
        // the final !! throws.
        var result: String? = null
        time.acceptVisitor(object : ITimeVisitor {
            override fun visitedAstronomicTime(astronomicTime: AstronomicTime) {
                // For example, an offset of minus 30 minutes on Sunrise renders as 30 minutes, the
                // before word, then the sunrise label.
                result = durationStringer.asString(astronomicTime.offset) + " " + asString(astronomicTime.astronomicType)
            }

            override fun visitedFixedTime(fixedTime: FixedTime) {
                // The device's 24-hour setting is read on every call, so a change takes effect at
                // the next render.
                result = if (DateFormat.is24HourFormat(context)) {
                    Utils.convertTimeTo24HourFormat(fixedTime.localTime.hourOfDay,
                            fixedTime.localTime.getMinuteOfHour())
                } else {
                    Utils.convertTimeTo12HourFormat(fixedTime.localTime.hourOfDay,
                            fixedTime.localTime.getMinuteOfHour())
                }
            }
        })
        return result!!
    }

    override fun asString(type: AstronomicOffsetEnum): String {
        val typeStringResId: Int
        typeStringResId = when(type) {
            AstronomicOffsetEnum.AFTER -> R.string.astronomic_time_unit_after
            AstronomicOffsetEnum.BEFORE -> R.string.astronomic_time_unit_before
            AstronomicOffsetEnum.AT -> R.string.astronomic_time_unit_at
        }
        return context.getString(typeStringResId)
    }
}
