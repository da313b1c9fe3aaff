/*
 * Room DAO for the system_cluster table: single and bulk inserts, a rename, deletes by entity or
 * by systemClusterId, and reads of one cluster, all clusters, or one cluster with its processors.
 * Every call returns an RxJava Single, so no query runs until it is subscribed.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.model.SystemClusterWithAllProcessors

import io.reactivex.Single

@Dao
interface SystemClusterDao {
    @Insert
    fun insertSystemCluster(systemClusterEntity: SystemClusterEntity): Single<Long>

    /**
     * Emits the number of rows renamed, so 0 means no cluster has that systemClusterId.
     */
    @Query("UPDATE system_cluster SET name = :name WHERE systemClusterId = :systemClusterId")
    fun updateSystemClusterName(
        systemClusterId: String,
        name: String
    ): Single<Int>

    /**
     * Emits one new row id per entity, in the order of the list.
     */
    @Insert
    fun insertSystemClusters(systemClusterEntities: List<SystemClusterEntity>): Single<List<Long>?>

    /**
     * Matches rows by the entities' primary keys and emits how many were removed.
     */
    @Delete
    fun deleteSystemClusters(systemClusterEntities: List<SystemClusterEntity>): Single<Int>

    @Query("DELETE FROM system_cluster WHERE systemClusterId = :systemClusterId")
    fun deleteSystemCluster(systemClusterId: String): Single<Int>

    @Query("SELECT * FROM system_cluster WHERE systemClusterId = :systemClusterId")
    fun getSystemCluster(systemClusterId: String): Single<SystemClusterEntity?>

    @Query("SELECT * FROM system_cluster")
    fun getAllSystemClusters(): Single<List<SystemClusterEntity?>?>

    @Query("SELECT * FROM system_cluster WHERE systemClusterId = :id")
    fun getSystemClusterWithAllSystems(id: String): Single<SystemClusterWithAllProcessors?>
}
