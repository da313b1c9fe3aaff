package com.dradalor.unifiedbackend.persistence.adapter

/**
 * Base class for column adapters. Failures in [tryEncode] and [tryDecode] are rethrown as
 * [ColumnAdapterException] naming the table and column of the adapter.
 */
public abstract class ColumnAdapter<T : Any, S : Any> : com.squareup.sqldelight.ColumnAdapter<T, S> {
    public abstract val tableName: String
    public abstract val columnName: String

    public abstract fun tryEncode(databaseValue: T): S
    public abstract fun tryDecode(value: S): T

    /**
     * Any Throwable from tryEncode is rethrown as ColumnAdapterException with the original as
     * cause, so the failure names the table and column.
     */
    override fun encode(value: T): S = runCatching { tryEncode(value) }.getOrElse {
        throw ColumnAdapterException(
            cause = it,
            value = value,
            tableName = tableName,
            columnName = columnName,
            direction = ColumnAdapterException.AdapterDirection.ENCODE
        )
    }

    /**
     * The message carries the stored value, so the bad row value shows up in logs.
     */
    override fun decode(databaseValue: S): T = runCatching { tryDecode(databaseValue) }.getOrElse {
        throw ColumnAdapterException(
            cause = it,
            value = databaseValue,
            tableName = tableName,
            columnName = columnName,
            direction = ColumnAdapterException.AdapterDirection.DECODE
        )
    }
}
