/*
 * Converts Durations to and from text of the form [-]HH:MM:SS.ss. Decoding accepts one to three
 * colon-separated fields and sums them in milliseconds. Encoding splits the absolute value into
 * components, pads each to two digits and truncates the fraction to hundredths.
 */
package com.dradalor.leap.common.serializer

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

/** Serializes a Duration as a string of the form [-]HH:MM:SS.ss */
object Iso8601ExtendedDurationSerializer : KSerializer<Duration> {

    override fun deserialize(decoder: Decoder): Duration {
        // Groups 2 and 4 hold the leading fields, group 5 the last field, and group 6 the fraction
        // with its separator. Optional groups that did not match are empty strings.
        val matchResult = "-?((\\d+):)?((\\d+):)?(\\d+)(.\\d+)?".toRegex().matchEntire(decoder.decodeString()) ?: throw SerializationException()
        val groupValues = matchResult.groupValues
        val sign = if (groupValues[0].startsWith('-')) -1 else 1
        val hours = groupValues[2]
        val minutes = groupValues[4]
        val seconds = groupValues[5]
        val decimalSeconds = groupValues[6]
        val secondsDouble = "$seconds$decimalSeconds".toDouble()
        // With only two fields, the first counts as minutes: "05:30" gives (5*60+30)*1000 = 330000
        // ms, and "01:02:03.5" gives (3600+120+3.5)*1000 = 3723500 ms.
        return (when {
            hours.isEmpty() -> secondsDouble * 1000
            minutes.isNotEmpty() -> ((hours.toInt() * 3600) + (minutes.toInt() * 60) + secondsDouble) * 1000
            else -> ((hours.toInt() * 60) + secondsDouble) * 1000
        }).toDuration(DurationUnit.MILLISECONDS) * sign
    }

    override fun serialize(encoder: Encoder, value: Duration) {
        val sign = if (value.isNegative()) "-" else ""
        val absoluteValue = value.absoluteValue
        absoluteValue.toComponents { hours, minutes, seconds, nanoseconds ->
            val PADDING = 2
            // Tens digit, then units digit. Hours of 100 or more keep all their digits, e.g. 123
            // gives "12"+"3".
            val formattedHours = "${hours / 10}${hours % 10}"
            val formattedMinutes = "${minutes / 10}${minutes % 10}"
            val formattedSeconds = "${seconds / 10}${seconds % 10}"
            // Padding to nine digits keeps leading zeros, then the first two digits are the
            // hundredths, truncated: 3723.5 s gives "01:02:03.50".
            val formattedNanoseconds = nanoseconds.toString().padStart(9, '0').substring(0, PADDING)
            val formatted = sign + formattedHours + ":" + formattedMinutes + ":" + formattedSeconds + "." + formattedNanoseconds
            encoder.encodeString(formatted)
        }
    }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("dradalor.Duration", PrimitiveKind.STRING)
}
