package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.Area

/**
 * Cache update comprising individual inserts of [Area] to the database, where the [fetchId]
 * is attached to signify the batch of updates.
 *
 * @property newAreas - Updated [List] of space [Area]
 * @property fetchId - Identification for the batch of updates
 */
internal class AreaCacheUpdate(
    private val newAreas: List<Area>,
    private val fetchId: Long
) : (Peripheral) -> Unit {
    override fun invoke(db: Peripheral) {
        // One transaction for the batch, so all areas are committed together or rolled back
        // together.
        db.transaction {
            newAreas.forEach { area ->
                val record = area.copy(fetchId = fetchId)
                db.areaQueries.setArea(record)
            }
        }
    }
}
