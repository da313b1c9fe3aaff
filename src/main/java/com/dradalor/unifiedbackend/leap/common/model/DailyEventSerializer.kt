/*
 * Turns a decoded LeapDailyEvent, whose fields may be null, into a LeapDailyEventRead with
 * required fields. A missing name becomes empty and a missing enabled state becomes Disabled. A
 * missing time, action type or matching set-point assignment throws IllegalArgumentException.
 * Serializing always throws, so this serializer is for reading only.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.data.TimeOfDay
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacAssignment
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DailyEventSerializer : KSerializer<LeapDailyEventRead> {
    override fun deserialize(decoder: Decoder): LeapDailyEventRead {
        // Decodes with the plain LeapDailyEvent serializer and then checks the fields. The
        // descriptor below reuses that serializer's descriptor, so both describe the same shape.
        val event = decoder.decodeSerializableValue(LeapDailyEvent.serializer())

        return LeapDailyEventRead(
            href = event.href,
            name = event.name ?: "",
            enabledState = event.enabledState ?: EnabledState.Disabled,
            timeOfDay = event.timeOfDay?.fixedTime?.let {
                // Hour and minute must both be present. For example, hour 7 with minute null
                // throws here instead of building a partial TimeOfDay.
                if (it.hour == null || it.minute == null) {
                    throw IllegalArgumentException("deserialize(LeapDailyEvent): hour/minute is null")
                }
                TimeOfDay(it.hour, it.minute)
            } ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): TimeOfDay is null"),
            actionType = event.action?.actionType
                ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): Action/ActionType is null"),
            hvacAssignment = when (event.action.actionType) {
                ActionType.SingleSetPointHVACAssignment -> event.action.singleSetPointHvacAssignment
                    ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): single set-point is null")

                ActionType.DualSetPointHVACAssignment -> event.action.dualSetPointHvacAssignment
                    ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): dual set-point is null")
            }
        )
    }

    override fun serialize(encoder: Encoder, value: LeapDailyEventRead): Unit =
        throw UnsupportedOperationException("Attempt to serialize a response model!")

    override val descriptor: SerialDescriptor = LeapDailyEvent.serializer().descriptor
}
