/*
 * Turns an astronomic time into a clock time by treating sunrise as 07:00 and sunset as 19:00 and
 * adding the offset.
 */
package com.dradalor.mmw.timeScratchSpace

import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import org.joda.time.Duration
import org.joda.time.LocalTime

fun AstronomicTime.asFixedTime(): FixedTime {
    // For example, Sunset with an offset of minus 30 minutes gives 19 h − 30 m = 18:30. Seconds
    // are dropped, and the sum must stay below 24 h.
    val plusDuration = Duration.standardHours(if (astronomicType == AstronomicTypeEnum.Sunrise) 7 else 19) + offset
  val period = plusDuration.toPeriod()
    return FixedTime(LocalTime(period.hours, period.minutes))
}
