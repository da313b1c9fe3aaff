/*
 * One stored row of link node properties. The serial, BLE address and joiner fields may be null,
 * while the updater and timestamp are always required.
 */
package com.dradalor.unifiedbackend.bleapactivation.tables

import com.squareup.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

data class LinkNodePegasusProperties(
    val deviceHref: String,
    val serialNumber: Long?,
    val bleIpv6Address: String?,
    val joinerParametersId: Long?,
    val joinerParametersSecret: String?,
    val updaterGuid: String,
    val updateTimestamp: Instant
) {
    /**
     * trimMargin strips each line's leading whitespace and pipe, so the result shows one field per
     * line.
     */
    override fun toString(): String = """
  |LinkNodePegasusProperties [
  |  deviceHref: $deviceHref
  |  serialNumber: $serialNumber
  |  bleIpv6Address: $bleIpv6Address
  |  joinerParametersId: $joinerParametersId
  |  joinerParametersSecret: $joinerParametersSecret
  |  updaterGuid: $updaterGuid
  |  updateTimestamp: $updateTimestamp
  |]
  """.trimMargin()

    /**
     * Converts updateTimestamp between Instant and the Long value that is stored in the column.
     */
    class Adapter(
        val updateTimestampAdapter: ColumnAdapter<Instant, Long>
    )
}
