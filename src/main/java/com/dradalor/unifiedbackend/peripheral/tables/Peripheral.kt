/*
 * Defines the stored peripheral row and a readable multi-line toString. It also holds an Adapter
 * that carries the column adapters for its two non-primitive columns.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.squareup.sqldelight.ColumnAdapter

data class Peripheral(
    val id: String,
    val sortOrder: Long?,
    val type: PeripheralType?,
    val name: String,
    val parentArea: String?,
    val fetchId: Long,
    val isFavorite: Boolean,
    val defaultIcon: DomainObjectIcon?
) {

    /**
     * trimMargin strips everything up to each leading | marker, so the output has one indented
     * field per line inside the brackets.
     */
    override fun toString(): String {
        return """
            |Peripheral [
            |  id: ${id}
            |  sortOrder: ${sortOrder}
            |  type: ${type}
            |  name: ${name}
            |  parentArea: ${parentArea}
            |  fetchId: ${fetchId}
            |  isFavorite: ${isFavorite}
            |  defaultIcon: ${defaultIcon}
            |]
            """.trimMargin()
    }

    /**
     * Each ColumnAdapter converts its Kotlin value to and from the String kept in the database
     * column.
     */
    class Adapter(
        val typeAdapter: ColumnAdapter<PeripheralType, String>,
        val defaultIconAdapter: ColumnAdapter<DomainObjectIcon, String>
    )
}
