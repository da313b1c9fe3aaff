/*
 * Supplies the current local date and time for a given time zone.
 */
package com.dradalor.unifiedbackend.utility

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

interface ISystemClock {
    fun getCurrentLocalTime(timeZone: TimeZone): LocalDateTime
}
