/*
 * Declares the query set for the peripheral table. Reads return SQLDelight Query objects, either
 * as Peripheral rows or through a caller-supplied mapper that receives every column. Writes and
 * deletes return nothing. As a Transacter, several calls can be grouped inside one transaction.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface PeripheralQueries : Transacter {
    /**
     * The mapper receives the columns in table order, and T is non-null, so each row yields
     * exactly one T.
     */
    fun <T : Any> selectAll(mapper: (id: String, sortOrder: Long?, type: PeripheralType?, name: String, parentArea: String?, fetchId: Long, isFavorite: Boolean, defaultIcon: DomainObjectIcon?) -> T): Query<T>

    fun selectAll(): Query<Peripheral>

    fun <T : Any> getPeripheral(id: String, mapper: (id: String, sortOrder: Long?, type: PeripheralType?, name: String, parentArea: String?, fetchId: Long, isFavorite: Boolean, defaultIcon: DomainObjectIcon?) -> T): Query<T>

    fun getPeripheral(id: String): Query<Peripheral>

    fun setPeripheral(peripheral: Peripheral)

    fun removePeripheral(id: String)

    /**
     * Deletes by a Long value, unlike removePeripheral, which takes the String id.
     */
    fun removeAllBefore(id: Long)

    /**
     * Applies the same Long cutoff, limited to rows whose type is in the given collection.
     */
    fun removeAllWithTypeBefore(
        id: Long,
        type: Collection<PeripheralType>
    )
}
