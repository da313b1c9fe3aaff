/*
 * Converts between the stored time rows (NLO, Schedule and their start and end Time records) and
 * the model TimeSpan made of ITime values. On the read path, extractTimeSpan builds each end
 * through createITimeFromDaoTime, which picks a FixedTime or an AstronomicTime from the row's
 * eventType. On the write path, applyTimeSpan hands each ITime to applyITimeToDaoTime, whose
 * visitor writes the fields for that kind into the existing Time and nulls the fields of the other
 * kind. Neither path keeps state between calls.
 */
package com.dradalor.mmw.timeScratchSpace

import com.dradalor.leaplib.leapenum.ScheduleType
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Schedule
import com.dradalor.mmw.datastore.dao.generated.Time
import com.dradalor.model.enums.TimeEventTypeEnum
import com.dradalor.model.time.AstronomicTime
import com.dradalor.model.time.FixedTime
import com.dradalor.model.time.ITime
import com.dradalor.model.time.ITimeVisitor
import com.dradalor.model.time.TimeSpan
import org.joda.time.LocalTime

class TimeSpanExtractorApplier {

    companion object {

        // Given a NLO from the database, compute the TimeSpan corresponding to its times.
        fun extractTimeSpan(nlo: NLO): TimeSpan {

            val startTime = createITimeFromDaoTime(nlo.startTime)
            val endTime = createITimeFromDaoTime(nlo.endTime)

            return TimeSpan(startTime, endTime)
        }

        // Given a Schedule from the database, compute the TimeSpan corresponding to its times.
        fun extractTimeSpan(schedule: Schedule): TimeSpan? {

            // A Schedule of type None has no span, so this returns null without reading its start
            // or end Time.
            if (schedule.type == ScheduleType.None) return null

            val startTime = createITimeFromDaoTime(schedule.startTime)
            val endTime = createITimeFromDaoTime(schedule.endTime)

            return TimeSpan(startTime, endTime)
        }

        private fun createITimeFromDaoTime(time: Time): ITime {
            // The branch follows eventType alone, so only the fields for that kind are read; the
            // other kind's columns are ignored even if set.
            return when (time.eventType) {
                TimeEventTypeEnum.FixedTime -> {
                    // Seconds are always zero here, e.g. hours 7 and minutes 30 give 07:30:00.
                    val localTime = LocalTime(time.hours.toInt(), time.minutes.toInt())
                    FixedTime(localTime)
                }
                TimeEventTypeEnum.Astronomic -> {
                    // The stored offset goes back through the same converter that
                    // applyITimeToDaoTime uses to write it.
                    AstronomicTime(time.astronomicType, AstronomicOffsetConverter().convertToEntityProperty(time.astronomicOffset))
                }
            }
        }

        fun applyITimeToDaoTime(daoTime: Time, time: ITime) {

            // The visitor picks the branch from the ITime's runtime type, so each FixedTime or
            // AstronomicTime writes its own set of columns.
            time.acceptVisitor(object: ITimeVisitor {
                override fun visitedFixedTime(fixedTime: FixedTime) {
                    daoTime.eventType = TimeEventTypeEnum.FixedTime
                    // The astronomic fields are cleared so a row never holds leftover values from
                    // an earlier astronomic time.
                    daoTime.astronomicType = null
                    daoTime.astronomicOffset = null
                    daoTime.hours = fixedTime.localTime.hourOfDay
                    daoTime.minutes = fixedTime.localTime.minuteOfHour
                }

                override fun visitedAstronomicTime(astronomicTime: AstronomicTime) {
                    val converter = AstronomicOffsetConverter()
                    daoTime.eventType = TimeEventTypeEnum.Astronomic
                    daoTime.astronomicType = astronomicTime.astronomicType
                    daoTime.astronomicOffset = converter.convertToDatabaseValue(astronomicTime.offset)
                    // Hours and minutes are nulled for the same reason when switching from a fixed
                    // time.
                    daoTime.hours = null
                    daoTime.minutes = null
                }
            })
        }

        // Given a TimeSpan and a NLO, emplace the TimeSpan into the nlo.
        fun applyTimeSpan(nlo: NLO, timespan: TimeSpan) {

            // The nlo's existing Time objects are changed in place rather than replaced.
            applyITimeToDaoTime(nlo.startTime, timespan.startTime)
            applyITimeToDaoTime(nlo.endTime, timespan.endTime)
        }
    }
}
