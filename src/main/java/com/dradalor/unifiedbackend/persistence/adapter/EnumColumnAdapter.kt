/*
 * Stores an enum column as the constant's name and reads it back through a supplied lookup, so an
 * unknown stored name fails inside the adapter.
 */
package com.dradalor.unifiedbackend.persistence.adapter

public class EnumColumnAdapter<T : Enum<T>>(
    override val tableName: String,
    override val columnName: String,
    private val valueOf: (String) -> T
) : ColumnAdapter<T, String>() {
    override fun tryEncode(databaseValue: T): String {
        return databaseValue.name
    }

    override fun tryDecode(value: String): T {
        return valueOf(value)
    }

    public companion object {
        /**
         * Uses enumValueOf as the lookup, which throws on a name matching no constant; the base
         * class then wraps that failure.
         */
        public inline operator fun <reified T : Enum<T>> invoke(
            tableName: String,
            columnName: String
        ): EnumColumnAdapter<T> = EnumColumnAdapter(tableName, columnName, { enumValueOf<T>(it) })
    }
}
