/*
 * Decodes a weekly schedule by reading the LeapWeeklySchedule shape and turning its seven named
 * day fields into a map keyed by DayOfWeek, while encoding is refused.
 */
package com.dradalor.unifiedbackend.leap.common.model

import java.time.DayOfWeek

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class WeeklyScheduleSerializer : KSerializer<WeeklySchedule> {

    /**
     * Reusing the LeapWeeklySchedule descriptor makes the declared format match exactly what
     * deserialize reads.
     */
    override val descriptor: SerialDescriptor = LeapWeeklySchedule.serializer().descriptor

    override fun deserialize(decoder: Decoder): WeeklySchedule {
        val leapWeeklySchedule = decoder.decodeSerializableValue(LeapWeeklySchedule.serializer())
        // Every weekday gets a key even when its field is absent, because a missing day maps to
        // null, so days always has seven entries.
        val days = mapOf(
            DayOfWeek.SUNDAY to leapWeeklySchedule.sunday?.href,
            DayOfWeek.MONDAY to leapWeeklySchedule.monday?.href,
            DayOfWeek.TUESDAY to leapWeeklySchedule.tuesday?.href,
            DayOfWeek.WEDNESDAY to leapWeeklySchedule.wednesday?.href,
            DayOfWeek.THURSDAY to leapWeeklySchedule.thursday?.href,
            DayOfWeek.FRIDAY to leapWeeklySchedule.friday?.href,
            DayOfWeek.SATURDAY to leapWeeklySchedule.saturday?.href
        )
        return WeeklySchedule(
            leapWeeklySchedule.href,
            days
        )
    }

    override fun serialize(encoder: Encoder, value: WeeklySchedule) {
        throw UnsupportedOperationException("Trying to serialize a response-model!")
    }
}
