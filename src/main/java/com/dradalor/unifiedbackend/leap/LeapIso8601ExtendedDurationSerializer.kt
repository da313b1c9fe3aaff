/*
 * Converts between kotlin Duration and a colon-separated clock string for kotlinx.serialization.
 * Decoding matches the whole input against one regex, uses which optional prefix groups matched to
 * pick hours and minutes, and builds the result in milliseconds. Encoding splits the Duration into
 * components and pads each field to two digits.
 */
package com.dradalor.unifiedbackend.leap

import kotlin.text.Regex
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads durations written as [[hours:]minutes:]seconds[.fraction] and writes them
 * as hh:mm:ss.ff, with the fraction cut to two digits.
 */
object LeapIso8601ExtendedDurationSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("dradalor.Duration", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Duration {
        // Group 2 is the first "x:" prefix, group 4 the second, group 5 the whole seconds and
        // group 6 the fraction; for example "1:02:03.5" gives 3600 + 120 + 3.5 = 3723.5 s, or
        // 3723500 ms.
        Regex("((\\d+):)?((\\d+):)?(\\d+)(.\\d+)?").matchEntire(decoder.decodeString())?.let {
            val hours = it.groupValues[2]
            val minutes = it.groupValues[4]
            val seconds = (it.groupValues[5] + it.groupValues[6]).toDouble()

            // No prefix at all, for example "45.25", gives 45250 ms.
            if (hours == "") {
                return (seconds * 1000).toDuration(DurationUnit.MILLISECONDS)
            }
            if (minutes != "") {
                return ((hours.toInt() * 3600 + minutes.toInt() * 60 + seconds) * 1000).toDuration(DurationUnit.MILLISECONDS)
            }
            // With a single "x:" prefix, the first group holds the minutes
            return ((hours.toInt() * 60 + seconds) * 1000).toDuration(DurationUnit.MILLISECONDS)
        }
        // Reached only when the whole string fails to match the pattern.
        throw SerializationException()
    }

    override fun serialize(encoder: Encoder, value: Duration) {
        // For example, 3723.5 s gives 500000000 ns, which is written as "01:02:03.50".
        value.toComponents { hours, minutes, seconds, nanoseconds ->
            encoder.encodeString("${hours / 10}${hours % 10}:${minutes / 10}${minutes % 10}:${seconds / 10}${seconds % 10}.${nanoseconds.toString().padStart(9, '0').substring(0, 2)}")
        }
    }
}
