/*
 * Converts the wire-format DailyEvent into the flat DailyEventRead model by decoding with
 * DailyEvent's own serializer, then validating and unwrapping its nullable fields. A missing name
 * becomes empty and a missing enabled state becomes Disabled. A missing time, hour, minute,
 * action, action type or matching set-point assignment throws IllegalArgumentException, and
 * encoding always throws.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.zone.hvac.constants.ActionType

import kotlinx.datetime.LocalTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DailyEventSerializer : KSerializer<DailyEventRead> {
    /**
     * Borrowing DailyEvent's descriptor keeps the shape formats see identical to the source type
     * actually decoded below.
     */
    override val descriptor: SerialDescriptor = DailyEvent.serializer().descriptor

    override fun deserialize(decoder: Decoder): DailyEventRead {
        val source = decoder.decodeSerializableValue(DailyEvent.serializer())

        val href = source.href
        val name = source.name.orEmpty()
        val enabledState = source.enabledState ?: EnabledState.Disabled

        val leapTimeOfDay = source.timeOfDay ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): TimeOfDay is null")
        val fixedTime = leapTimeOfDay.fixedTime ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): TimeOfDay is null")
        val hour = fixedTime.hour
        val minute = fixedTime.minute

        if (hour == null || minute == null) {
            throw IllegalArgumentException("deserialize(LeapDailyEvent): hour/minute is null")
        }

        // LocalTime rejects an hour outside 0..23 or a minute outside 0..59, so a stored hour of
        // 24 fails here.
        val timeOfDay = LocalTime(hour = hour.toInt(), minute = minute.toInt())

        val eventAction = source.action ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): Action/ActionType is null")
        val actionType = eventAction.actionType ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): Action/ActionType is null")
        // The action type picks which assignment must be present; for example, a dual set-point
        // type carrying only a single set-point assignment throws.
        val hvacAssignment = when (actionType) {
            ActionType.SingleSetPointHVACAssignment -> source.action?.singleSetPointHvacAssignment
                ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): single set-point is null")
            ActionType.DualSetPointHVACAssignment -> source.action?.dualSetPointHvacAssignment
                ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): dual set-point is null")
        }

        return DailyEventRead(
            href = href,
            name = name,
            enabledState = enabledState,
            timeOfDay = timeOfDay,
            actionType = actionType,
            hvacAssignment = hvacAssignment
        )
    }

    override fun serialize(encoder: Encoder, value: DailyEventRead): Unit = throw UnsupportedOperationException("Attempt to serialize a response model!")
}
