/*
 * Renders a library EventFixedTime as 12-hour clock text with a localized AM or PM marker. When
 * hour or minute is null or above its limit, it logs an error and returns an empty string.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Converts to 12 hour format string, ex "11:45 AM"
 */
fun com.dradalor.leap.common.model.EventFixedTime.to12HourFormatString() : String{
    val eventHour = this.hour
    val hourString : String

    if(eventHour == null) {
        Logger.error("Null hour is invalid")
        return ""
    } else {
        val _hour = eventHour.toInt()
        if (_hour > 23) {
            Logger.error("a hour value of greater than 23 was used")
            return ""
        }

        val indicator = when {
            _hour < 12 -> L10n.timeIndicatorAm()
            else -> L10n.timeIndicatorPm()
        }

        // Hours 0 and 12 both fold to 0 and are shown as 12, so hour 0 becomes 12 AM and hour 13
        // becomes 1 PM.
        val twelveHour = _hour %12
        hourString = when(twelveHour){
            0 -> "12"
            else -> "${twelveHour}"
        }

        val minute = this.minute
        val minuteString : String

        if(minute == null){
            Logger.error("Null minute is invalid")
            return ""
        } else {
            val _minute = minute.toInt()
            if (_minute > 59) {
                Logger.error("a minute value larger than 59 was used")
                return ""
            } else {
                // Minutes below 10 get a leading zero, so 5 becomes "05" and the time reads 9:05.
                minuteString = when {
                    _minute < 10 -> "0$_minute"
                    else -> "$_minute"
                }

                return "$hourString:$minuteString $indicator"
            }
        }
    }
}
