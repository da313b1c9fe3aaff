/*
 * Formats a Duration as localized hour and minute text, either on its own or relative to a
 * reference point with a before or after word. The relative form calls the default form with a
 * non-negative duration. Both forms log an error and return an empty string for Duration.INFINITE.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.absoluteValue
import kotlin.time.Duration

/**
 * The long form picks the singular label only for exactly 1, so 0 or 2 get the plural.
 */
private fun Long.hourString(isShortForm: Boolean): String =
    if (isShortForm) "$this${L10n.astronomicTimeUnitHourShort()}"
    else "$this ${if (this==1L) L10n.astronomicTimeUnitHour() else L10n.astronomicTimeUnitHours()}"

private fun Int.minuteString(isShortForm: Boolean): String =
    if (isShortForm) "$this${L10n.astronomicTimeUnitMinuteShort()}"
    else "$this ${L10n.astronomicTimeUnitMinute()}"




/**
 * Seconds and smaller parts are dropped. When exactly one of hours and minutes is nonzero, only
 * that part is shown, so 45 minutes gives the minute text alone. Otherwise both parts are joined,
 * so 90 minutes gives 1 hour then 30 minutes, and zero gives 0 hours and 0 minutes.
 */
fun Duration.toDefaultHourMinReadableString(isShortForm: Boolean = true): String =
    when {
        this == Duration.INFINITE->{
            Logger.error("Infinite Duration does not have a valid readable string")
            ""
        }
        else->{
            this.toComponents{hours, minutes, _, _ ->
                when((minutes != 0) xor (hours != 0L)){
                    true->when(hours){
                        0L->minutes.minuteString(isShortForm)
                        else->when (minutes) {
                            0->hours.hourString(isShortForm)
                            else-> ""
                        }
                    }
                    else-> "${hours.hourString(isShortForm)} ${minutes.absoluteValue.minuteString(isShortForm)}"
                }
            }
        }
    }

/**
 * Positive durations get the after word, and negative ones get their absolute value with the
 * before word. Zero gives the capitalized at word only when includeAtString is set, and an empty
 * string otherwise.
 */
fun Duration.toRelativeHourMinReadableString(isShortForm: Boolean = true, includeAtString: Boolean = false): String =
    when {
        this == Duration.INFINITE->{
            Logger.error("Infinite Duration does not have a valid readable string")
            ""
        }
        else->buildString {
            when{
                this@toRelativeHourMinReadableString > Duration.ZERO ->{
                    append(toDefaultHourMinReadableString(isShortForm))
                    append(" ")
                    append(L10n.astronomicTimeUnitAfter())
                }
                this@toRelativeHourMinReadableString < Duration.ZERO ->{
                    append(absoluteValue.toDefaultHourMinReadableString(isShortForm))
                    append(" ")
                    append(L10n.astronomicTimeUnitBefore())
                }
                this@toRelativeHourMinReadableString == Duration.ZERO  && includeAtString->append(L10n.astronomicTimeUnitAt().replaceFirstChar { it.uppercase() })
                else->{
                    append("")
                }
            }
        }
    }
