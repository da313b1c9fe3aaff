/*
 * Stores an Instant as whole epoch seconds, so sub-second precision is lost: 1.7 s after the epoch
 * encodes as 1 and decodes as 1 s.
 */
package com.dradalor.unifiedbackend.persistence.adapter

import kotlinx.datetime.Instant

public class InstantColumnAdapter(
    override val tableName: String, override val columnName: String
) : ColumnAdapter<Instant, Long>() {
    override fun tryEncode(databaseValue: Instant): Long {
        return databaseValue.epochSeconds
    }

    override fun tryDecode(value: Long): Instant {
        return Instant.fromEpochSeconds(value, 0)
    }
}
