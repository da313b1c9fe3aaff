/*
 * Builds a DailyEvent whose fields are all non-null from a loosely typed LeapDailyEvent. It
 * decodes the wire form first, then checks time, action and assignment in that order. The first
 * missing part ends decoding with an IllegalArgumentException, and only name and enabled state get
 * defaults.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.liveattribute.time.TimeOfDay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DailyEventSerializer : KSerializer<DailyEvent> {
    /**
     * Uses the wire model's descriptor, so formats see the same structure as LeapDailyEvent.
     */
    override val descriptor: SerialDescriptor = LeapDailyEvent.serializer().descriptor

    override fun deserialize(decoder: Decoder): DailyEvent {
        val dailyEvent = decoder.decodeSerializableValue(LeapDailyEvent.serializer())
        // A missing timeOfDay or fixedTime reaches the throw below, while a fixedTime lacking hour
        // or minute fails the require instead; hour 7 and minute 30 become TimeOfDay(7, 30).
        val timeOfDay = dailyEvent.timeOfDay?.fixedTime?.let { fixedTime ->
            val hour = fixedTime.hour
            val minute = fixedTime.minute
            require(hour != null && minute != null) { "deserialize(LeapDailyEvent): hour/minute is null" }
            TimeOfDay(hourOfDay = hour, minutes = minute)
        } ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): TimeOfDay is null")
        val action = dailyEvent.action
            ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): Action/ActionType is null")
        val actionType = action.actionType
            ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): Action/ActionType is null")
        // The action type picks which assignment field must be present; the other one is ignored
        // even when set.
        val hvacAssignment: HvacAssignment = when (actionType) {
            ActionType.SingleSetPointHVACAssignment -> action.singleSetPointHvacAssignment
                ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): single set-point is null")
            ActionType.DualSetPointHVACAssignment -> action.dualSetPointHvacAssignment
                ?: throw IllegalArgumentException("deserialize(LeapDailyEvent): dual set-point is null")
        }
        return DailyEvent(
            href = dailyEvent.href,
            name = dailyEvent.name ?: "",
            enabledState = dailyEvent.enabledState ?: EnabledState.Disabled,
            timeOfDay = timeOfDay,
            actionType = actionType,
            hvacAssignment = hvacAssignment
        )
    }

    /**
     * Always throws.
     */
    override fun serialize(encoder: Encoder, value: DailyEvent): Unit =
        throw UnsupportedOperationException("Attempt to serialize a response model!")
}
