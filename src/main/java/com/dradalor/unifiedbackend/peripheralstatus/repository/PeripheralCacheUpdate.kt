package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral

/**
 * Cache update comprising individual inserts of [Peripheral] to the database, where the [fetchId]
 * is attached to signify the batch of updates.
 *
 * @property newPeripherals - Updated [List] of [Peripheral]
 * @property fetchId - Identification for the batch of updates
 */
internal class PeripheralCacheUpdate(
    private val newPeripherals: List<Peripheral>,
    private val fetchId: Long
) : (com.dradalor.unifiedbackend.peripheral.Peripheral) -> Unit {
    override fun invoke(db: com.dradalor.unifiedbackend.peripheral.Peripheral) {
        // Peripherals, their devices and their states are written in one transaction, so a failure
        // leaves none of the batch applied.
        db.transaction {
            newPeripherals.forEach { peripheral ->
                val entity = peripheral.toEntity(fetchId)
                db.peripheralQueries.setPeripheral(entity)

                // Device rows are written exactly as given, without this batch's fetchId.
                peripheral.devices.forEach { devicePeripheral ->
                    db.devicePeripheralQueries.setDevicePeripheral(devicePeripheral)
                }
                peripheral.states.forEach { state ->
                    val deviceState = DeviceState(state, peripheral.id, fetchId)
                    db.deviceStateQueries.setState(deviceState)
                }
            }
        }
    }
}
