/*
 * Room DAO for the processor table, offering inserts, deletes and a single-row read, each returned
 * as an RxJava Single.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.dradalor.roomdb.entity.ProcessorEntity

import io.reactivex.Single

@Dao
interface ProcessorDao {
    @Insert()
    fun insertProcessor(processorEntity: ProcessorEntity): Single<Long>

    @Insert()
    fun insertProcessors(processorEntities: List<ProcessorEntity>): Single<List<Long?>?>

    @Delete
    fun deleteProcessors(processorEntities: List<ProcessorEntity>): Single<Int>

    /**
     * Deletes by the processorId column, whereas getProcessor looks rows up by the numeric _id.
     */
    @Query("DELETE FROM processor WHERE processorId = :processorId")
    fun delete(processorId: String): Single<Int>

    @Query("SELECT * FROM processor WHERE _id = :id")
    fun getProcessor(id: Long): Single<ProcessorEntity?>
}
