/*
 * Room data-access interface for the system table, with each call wrapped in an RxJava Single.
 * Inserts emit the new row ids, and deletes emit the number of rows removed.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.dradalor.roomdb.entity.SystemEntity

import io.reactivex.Single

@Dao
interface SystemDao {
    @Insert
    fun insertSystem(systemEntity: SystemEntity): Single<Long>

    @Query("SELECT * FROM system WHERE _id = :id")
    fun getSystem(id: Long): Single<SystemEntity>

    /**
     * Matches on the string systemId, not the _id key, so every row sharing that ID is removed in
     * one call.
     */
    @Query("DELETE FROM system WHERE systemId = :systemId")
    fun delete(systemId: String): Single<Int>

    @Insert
    fun insertSystems(systemEntities: List<SystemEntity>): Single<List<Long>>

    @Delete
    fun deleteSystems(systemEntites: List<SystemEntity>): Single<Int>
}
