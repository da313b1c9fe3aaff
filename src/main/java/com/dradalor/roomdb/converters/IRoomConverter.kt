/*
 * Pairs a to-disk and a to-memory mapping between two value types.
 */
package com.dradalor.roomdb.converters

interface IRoomConverter<DATA_TYPE, DATABASE_TYPE> {
    fun toDisk(complexType: DATA_TYPE): DATABASE_TYPE

    fun toMemory(databaseValue: DATABASE_TYPE): DATA_TYPE
}
