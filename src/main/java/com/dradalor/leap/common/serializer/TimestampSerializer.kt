/*
 * Decodes a timestamp from a record of named integer date and time fields plus an optional UTC
 * offset. The private RawTimestamp's generated serializer supplies both the descriptor and the
 * decoding. Its fields are built into a LocalDateTime. With an offset, that becomes an absolute
 * instant (Global); without one, it stays a wall-clock time (Local).
 */
package com.dradalor.leap.common.serializer

import com.dradalor.leap.common.model.Timestamp
import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.toInstant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TimestampSerializer : KSerializer<Timestamp> {
    /**
     * Reusing RawTimestamp's descriptor lets formats see the same Year…Utc field layout that
     * deserialize reads.
     */
    override val descriptor: SerialDescriptor = RawTimestamp.serializer().descriptor

    override fun deserialize(decoder: Decoder): Timestamp {
        val rawTimestamp = decoder.decodeSerializableValue(RawTimestamp.serializer())
        // The LocalDateTime constructor throws on out-of-range fields such as Month 13 or Hour 24.
        val localTime = LocalDateTime(
            rawTimestamp.year, rawTimestamp.month, rawTimestamp.day,
            rawTimestamp.hour, rawTimestamp.minute, rawTimestamp.second
        )

        return if (rawTimestamp.utc != null) {
            // The offset duration is cut to whole seconds, so PT5H30M gives 19800 seconds, which
            // is +05:30.
            Timestamp.Global(localTime.toInstant(offset = UtcOffset(seconds = rawTimestamp.utc.inWholeSeconds.toInt())))
        } else {
            Timestamp.Local(localTime)
        }
    }

    override fun serialize(encoder: Encoder, value: Timestamp) {
        TODO("Not yet implemented")
    }

    /**
     * Utc is read as an ISO 8601 duration and defaults to null when absent, which selects Local.
     */
    @Serializable
    private data class RawTimestamp(
        @SerialName("Year") val year: Int,
        @SerialName("Month") val month: Int,
        @SerialName("Day") val day: Int,
        @SerialName("Hour") val hour: Int,
        @SerialName("Minute") val minute: Int,
        @SerialName("Second") val second: Int,
        @Serializable(Iso8601ExtendedDurationSerializer::class)
        @SerialName("Utc") val utc: Duration? = null
    )
}
