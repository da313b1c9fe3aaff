/*
 * Reads the cursor forward to its end and returns one transformed value per row, in cursor order.
 */
package com.dradalor.unifiedbackend.persistence.sqlcursor

import com.squareup.sqldelight.db.SqlCursor

import java.util.ArrayList

public fun <R> SqlCursor.map(
    transform: (SqlCursor) -> R
): List<R> {
    val result = ArrayList<R>()
    while (this.next()) {
        val row = transform(this)
        result.add(row)
    }
    return result
}
