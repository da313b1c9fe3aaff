/*
 * Orders events by minute of the day, in ascending order. Astronomic events are placed at 7:00 for
 * sunrise or 19:00 otherwise, shifted by their converted offset. All other events use their hours
 * and minutes, with nulls counted as zero.
 */
package com.dradalor.mmw.repositories.timeclockEvent

import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.model.enums.AstronomicTypeEnum
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.sharedutils.CommonUtils
import org.joda.time.Duration

class TimeclockEventTimeOfDaySorter : Comparator<Event> {
    override fun compare(event1: Event, event2: Event): Int {

        val minutes1 = getMinutesOfDay(event1)
        val minutes2 = getMinutesOfDay(event2)

        // Equal minutes compare as 0, so the stable sortedWith in the repo keeps those events in
        // their input order.
        return if (minutes1 > minutes2) {
            1
        } else if (minutes1 < minutes2) {
            -1
        } else {
            0
        }
    }

    private fun getMinutesOfDay(event: Event): Int {
        return if(!CommonUtils.isNullOrEmpty(event.eventType) &&
                    TimeEventTypeEnum.valueOf(event.eventType) == TimeEventTypeEnum.Astronomic){
                // For example, a sunrise event whose offset converts to 30 minutes gives 420 + 30
                // = 450 minutes.
                val astronomicOffset = AstronomicOffsetConverter().convertToEntityProperty(event.astronomicOffset)
                // Fixed sunrise/sunset hours, shifted by the event's astronomic offset
                return Duration.standardHours(
                    if (AstronomicTypeEnum.valueOf(event.astronomicType) == AstronomicTypeEnum.Sunrise)
                        7
                    else 19
                )
                    .plus(astronomicOffset)
                    .standardMinutes.toInt()
        } else {
            val hours = event.hours ?: 0
            val minutes = event.minutes ?: 0
            // For example, 18:45 gives 45 + 18 × 60 = 1125.
            return minutes + (hours * MINUTES_IN_HOUR)
        }
    }
}
