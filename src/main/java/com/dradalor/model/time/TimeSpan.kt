package com.dradalor.model.time

import com.dradalor.model.enums.AstronomicTypeEnum
import org.joda.time.Duration

/**
 * A span of time between a start time event and an end time event.
 */

data class TimeSpan(
    var startTime: ITime,
    var endTime: ITime
) {

    /**
     * Each call builds new AstronomicTime objects, so edits to one span never reach another. The
     * start (sunset) falls after the end (sunrise), so the span crosses midnight.
     */
    companion object {

        /**
         * Returns a time span which spans only the night.
         * The time span has its start time set to `Sunset`
         * with no offset. The end time of the time span
         * is set to `Sunrise` with no offset.
         *
         * @return a `TimeSpan` with time range from `Sunset` to `Sunrise`
         */
        fun onlyAtNight() = TimeSpan(
            startTime = AstronomicTime(AstronomicTypeEnum.Sunset, Duration.ZERO),
            endTime = AstronomicTime(AstronomicTypeEnum.Sunrise, Duration.ZERO)
        )
    }
}
