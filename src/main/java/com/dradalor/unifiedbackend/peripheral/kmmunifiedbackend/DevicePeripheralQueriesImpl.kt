/*
 * Maps rows of the devicePeripheral table, which links a device href to a peripheral id and an
 * optional device type, to caller-chosen objects through SQLDelight queries. Each read method
 * builds a Query whose mapper reads cursor columns 0 to 2 and decodes the type through the
 * database's adapter. The parameterless overloads pass that mapper the DevicePeripheral
 * constructor. The two writes run a statement on the driver and then notify all three listener
 * lists, so live queries over the table re-run after an insert, replace or delete.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheralQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Inherits transaction handling and notifyQueries from TransacterImpl, built on the same driver
 * that runs every statement here.
 */
internal class DevicePeripheralQueriesImpl(
    private val database: PeripheralImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), DevicePeripheralQueries {
    /**
     * Queries created with this list register in it for change notification, and both writes pass
     * it to notifyQueries. A copy-on-write list allows registration while a notification is
     * iterating it.
     */
    internal val getAssociatedDevice: MutableList<Query<*>> = copyOnWriteList()

    internal val getDevicePeripheral: MutableList<Query<*>> = copyOnWriteList()

    internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Columns are read by position: 0 is deviceHref, 1 is peripheralId and 2 is deviceType. The
     * first two throw on a null value, while a null type stays null and never reaches the
     * adapter's decode.
     */
    override fun <T : Any> getAssociatedDevice(peripheralId: String, mapper: (
        deviceHref: String,
        peripheralId: String,
        deviceType: DeviceType?,
    ) -> T): Query<T> = GetAssociatedDeviceQuery(peripheralId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)?.let { database.devicePeripheralAdapter.deviceTypeAdapter.decode(it) }
        )
    }

    override fun getAssociatedDevice(peripheralId: String): Query<DevicePeripheral> = getAssociatedDevice(peripheralId) { deviceHref, peripheralId_, deviceType ->
        DevicePeripheral(
            deviceHref,
            peripheralId_,
            deviceType
        )
    }

    override fun <T : Any> getDevicePeripheral(deviceHref: String, mapper: (
        deviceHref: String,
        peripheralId: String,
        deviceType: DeviceType?,
    ) -> T): Query<T> = GetDevicePeripheralQuery(deviceHref) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)?.let { database.devicePeripheralAdapter.deviceTypeAdapter.decode(it) }
        )
    }

    override fun getDevicePeripheral(deviceHref: String): Query<DevicePeripheral> = getDevicePeripheral(deviceHref) { deviceHref_, peripheralId, deviceType ->
        DevicePeripheral(
            deviceHref_,
            peripheralId,
            deviceType
        )
    }

    /**
     * This query takes no argument, so it is a plain Query over a fixed SELECT rather than a
     * subclass that binds a parameter when it executes.
     */
    override fun <T : Any> selectAll(mapper: (
        deviceHref: String,
        peripheralId: String,
        deviceType: DeviceType?,
    ) -> T): Query<T> = Query(-1046961967, selectAll, driver, "DevicePeripheral.sq", "selectAll", "SELECT * FROM devicePeripheral") { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)?.let { database.devicePeripheralAdapter.deviceTypeAdapter.decode(it) }
        )
    }

    override fun selectAll(): Query<DevicePeripheral> = selectAll { deviceHref, peripheralId, deviceType ->
        DevicePeripheral(
            deviceHref,
            peripheralId,
            deviceType
        )
    }

    override fun removeDevicePeripheral(deviceHref: String) {
        // Deletes every row with that href. If no row matches, nothing changes, but the
        // notification below still fires.
        driver.execute(-35993910, """DELETE FROM devicePeripheral WHERE deviceHref = ?""", 1) {
            bindString(1, deviceHref)
        }
        // Reuses the statement's identifier. The lambda gathers the listener lists of all three
        // reads from the database's own instance, since a delete can change any of their results.
        notifyQueries(-35993910) {
            database.devicePeripheralQueries.getAssociatedDevice +
                database.devicePeripheralQueries.selectAll +
                database.devicePeripheralQueries.getDevicePeripheral
        }
    }

    override fun setDevicePeripheral(devicePeripheral: DevicePeripheral) {
        // INSERT OR REPLACE replaces a row that conflicts with a table constraint instead of
        // failing, so this call also acts as an update.
        driver.execute(-2019360832, """
        |INSERT OR REPLACE INTO devicePeripheral(deviceHref, peripheralId, deviceType)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
            bindString(1, devicePeripheral.deviceHref)
            bindString(2, devicePeripheral.peripheralId)
            // A null deviceType binds SQL NULL. Otherwise the adapter encodes the type into the
            // stored string, the reverse of the decode used by the reads.
            bindString(3, devicePeripheral.deviceType?.let { database.devicePeripheralAdapter.deviceTypeAdapter.encode(it) })
        }
        notifyQueries(-2019360832) {
            database.devicePeripheralQueries.getAssociatedDevice +
                database.devicePeripheralQueries.selectAll +
                database.devicePeripheralQueries.getDevicePeripheral
        }
    }

    /**
     * Keeps peripheralId and binds it on every execute, so a re-run after a notification repeats
     * the same filter. Several rows may match.
     */
    private inner class GetAssociatedDeviceQuery<out T : Any>(
        val peripheralId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(getAssociatedDevice, mapper) {
        override fun execute() = driver.executeQuery(-1128734402, """SELECT * FROM devicePeripheral WHERE peripheralId = ?""", 1) {
            bindString(1, peripheralId)
        }

        override fun toString(): String = "DevicePeripheral.sq:getAssociatedDevice"
    }

    /**
     * Follows the same pattern as GetAssociatedDeviceQuery, but filters on deviceHref and
     * registers in the getDevicePeripheral list.
     */
    private inner class GetDevicePeripheralQuery<out T : Any>(
        val deviceHref: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(getDevicePeripheral, mapper) {
        override fun execute() = driver.executeQuery(-475632972, """SELECT * FROM devicePeripheral WHERE deviceHref = ?""", 1) {
            bindString(1, deviceHref)
        }

        override fun toString(): String = "DevicePeripheral.sq:getDevicePeripheral"
    }
}
