/*
 * Decodes a weekly schedule by reading the input as LeapWeeklySchedule and copying each day's
 * nested href into a map keyed by DayOfWeek. Encoding is refused.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import java.time.DayOfWeek
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class WeeklyScheduleSerializer : KSerializer<WeeklySchedule> {

    /**
     * Reuses the wire model's descriptor, so formats see the same field names as
     * LeapWeeklySchedule.
     */
    override val descriptor: SerialDescriptor = LeapWeeklySchedule.serializer().descriptor

    override fun deserialize(decoder: Decoder): WeeklySchedule {
        val leap = decoder.decodeSerializableValue(LeapWeeklySchedule.serializer())

        // All seven days are always keys in the map; a missing day maps to null, so an input with
        // no Monday entry gives MONDAY to null.
        val days = mapOf(
            DayOfWeek.SUNDAY to leap.sunday?.href,
            DayOfWeek.MONDAY to leap.monday?.href,
            DayOfWeek.TUESDAY to leap.tuesday?.href,
            DayOfWeek.WEDNESDAY to leap.wednesday?.href,
            DayOfWeek.THURSDAY to leap.thursday?.href,
            DayOfWeek.FRIDAY to leap.friday?.href,
            DayOfWeek.SATURDAY to leap.saturday?.href,
        )

        return WeeklySchedule(
            href = leap.href,
            days = days
        )
    }

    override fun serialize(encoder: Encoder, value: WeeklySchedule) {
        throw UnsupportedOperationException("Trying to serialize a response-model!")
    }
}
