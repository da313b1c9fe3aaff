/*
 * Converts a kotlin.time Duration to and from a colon-separated string of whole hours, minutes and
 * seconds for kotlinx.serialization. Encoding writes only as many fields as the largest non-zero
 * unit needs. Decoding picks units by the number of parts.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Duration", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Duration) {
        // Total hours, not wrapped at 24, so 30 hours encodes as "30:00:00"; minutes and seconds
        // below are remainders within their larger unit.
        val hours = value.inWholeHours
        val minutes = (value.inWholeMinutes % 60).toInt()
        val seconds = (value.inWholeSeconds % 60).toInt()
        val nanoseconds = (value.inWholeNanoseconds % 1_000_000_000).toInt()

        val paddedMinutes = minutes.toString().padStart(2, '0')
        val paddedSeconds = seconds.toString().padStart(2, '0')
        // "h:mm:ss", "m:ss" or plain seconds, depending on the largest non-zero unit
        val formatted = when {
            // For 3725 seconds this gives hours 1, minutes 2 and seconds 5, so "1:02:05";
            // sub-second parts are truncated.
            hours > 0 -> "$hours:$paddedMinutes:$paddedSeconds"
            minutes > 0 -> "$minutes:$paddedSeconds"
            else -> seconds.toString()
        }
        encoder.encodeString(formatted)
    }

    override fun deserialize(decoder: Decoder): Duration {
        val parts = decoder.decodeString().split(":")
        // The part count decides the units, so "2:05" reads as minutes and seconds, matching the
        // encoder's output; more than three parts yield zero.
        return when (parts.size) {
            3 -> parts[0].toLong().toDuration(DurationUnit.HOURS) +
                parts[1].toLong().toDuration(DurationUnit.MINUTES) +
                parts[2].toLong().toDuration(DurationUnit.SECONDS)
            2 -> parts[0].toLong().toDuration(DurationUnit.MINUTES) +
                parts[1].toLong().toDuration(DurationUnit.SECONDS)
            1 -> parts[0].toLong().toDuration(DurationUnit.SECONDS)
            else -> 0.toDuration(DurationUnit.SECONDS)
        }
    }
}
