/*
 * Carries an adapter failure with its cause and the failing value; the message names the
 * direction, table and column.
 */
package com.dradalor.unifiedbackend.persistence.adapter

class ColumnAdapterException(
    override val cause: Throwable?,
    val value: Any,
    tableName: String,
    columnName: String,
    direction: AdapterDirection
) :
    Throwable(
        "Unable to ${direction.name.lowercase()} value of $value in column adapter" +
                " for table: $tableName, column: $columnName",
        cause
    ) {
    /**
     * The constant's name, lowercased, is the verb in the message, so DECODE gives "Unable to
     * decode".
     */
    enum class AdapterDirection {
        ENCODE, DECODE
    }
}
