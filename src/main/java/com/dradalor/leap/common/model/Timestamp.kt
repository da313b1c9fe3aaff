/*
 * Models a time as either an absolute Instant or a zone-less LocalDateTime, both encoded by
 * TimestampSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.TimestampSerializer
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TimestampSerializer::class)
sealed class Timestamp {
    data class Global(val instant: Instant) : Timestamp()

    /**
     * No time zone is attached.
     */
    data class Local(val dateTime: LocalDateTime) : Timestamp()
}
