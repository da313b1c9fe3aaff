/*
 * Defines the database entry point as an interface over six query groups, plus a companion that
 * builds it from a driver and adapters through the imported newInstance extension and exposes its
 * schema.
 */
package com.dradalor.unifiedbackend.peripheral

import com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend.newInstance
import com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend.schema
import com.dradalor.unifiedbackend.peripheral.tables.AreaQueries
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheralQueries
import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.dradalor.unifiedbackend.peripheral.tables.DeviceStateQueries
import com.dradalor.unifiedbackend.peripheral.tables.FetchQueries
import com.dradalor.unifiedbackend.peripheral.tables.HvacQueries
import com.dradalor.unifiedbackend.peripheral.tables.PeripheralQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * Extending Transacter lets calls to several query groups run together inside one transaction
 * block.
 */
interface Peripheral : Transacter {
    val areaQueries: AreaQueries
    val devicePeripheralQueries: DevicePeripheralQueries
    val deviceStateQueries: DeviceStateQueries
    val fetchQueries: FetchQueries
    val hvacQueries: HvacQueries
    val peripheralQueries: PeripheralQueries

    companion object {
        /**
         * As an operator invoke, this lets callers write Peripheral(driver, ...) as if calling a
         * constructor; the last adapter's type is fully qualified because the table class shares
         * this interface's name.
         */
        operator fun invoke(
            driver: SqlDriver,
            devicePeripheralAdapter: DevicePeripheral.Adapter,
            deviceStateAdapter: DeviceState.Adapter,
            peripheralAdapter: com.dradalor.unifiedbackend.peripheral.tables.Peripheral.Adapter
        ): Peripheral = Peripheral::class.newInstance(
            driver = driver,
            devicePeripheralAdapter = devicePeripheralAdapter,
            deviceStateAdapter = deviceStateAdapter,
            peripheralAdapter = peripheralAdapter
        )

        /**
         * The getter is re-evaluated on each access, delegating to the imported schema extension.
         */
        val schema: SqlDriver.Schema
            get() = Peripheral::class.schema
    }
}
