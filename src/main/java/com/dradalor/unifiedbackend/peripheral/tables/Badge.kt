/*
 * Holds one badge row pairing a BadgeType with a peripheral id and fetch id, and its Adapter
 * carries the column adapter that stores BadgeType as a String.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.peripheralstatus.BadgeType
import com.squareup.sqldelight.ColumnAdapter

data class Badge (
    val badgeType: BadgeType, 
    val peripheralId: String, 
    val fetchId: Long
) {
    class Adapter(
        val badgeTypeAdapter: ColumnAdapter<BadgeType, String>
    )

    /**
     * Prints one field per line, with trimMargin removing each line's indent up to the bar prefix.
     */
    override fun toString(): String {
        return """
  |Badge [
  |  badgeType: $badgeType
  |  peripheralId: $peripheralId
  |  fetchId: $fetchId
  |]
  """.trimMargin()
    }
}
