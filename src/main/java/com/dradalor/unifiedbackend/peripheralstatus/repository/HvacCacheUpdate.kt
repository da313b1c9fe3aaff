package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral

/**
 * Cache update comprising individual inserts of [HvacPeripheral] to the database, where the [fetchId]
 * is attached to signify the batch of updates.
 *
 * @property newHvacs - Updated [List] of [HvacPeripheral]
 * @property fetchId - Identification for the batch of updates
 */
internal class HvacCacheUpdate(
    private val newHvacs: List<HvacPeripheral>,
    private val fetchId: Long
) : (Peripheral) -> Unit {
    override fun invoke(db: Peripheral) {
        // The whole batch is written inside one transaction, so a failure part-way rolls back
        // every HVAC row in it.
        db.transaction {
            newHvacs.forEach bulkInserts@{ hvac ->
                val entity = hvac.toEntity(fetchId)
                db.hvacQueries.setHvac(entity)
            }
        }
    }
}
