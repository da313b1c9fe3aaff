/*
 * Room DAO for the place table: inserts, deletes by entity, by placeId or of every row, and reads
 * of one place, all places, or one place with its system clusters, each as an RxJava Single that
 * runs when subscribed.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.roomdb.model.PlaceWithAllSystemClusters

import io.reactivex.Single

@Dao
interface PlaceDao {
    /**
     * Emits the SQLite row id assigned to the new place.
     */
    @Insert
    fun insertPlace(placeEntity: PlaceEntity): Single<Long>

    @Insert
    fun insertPlaces(placeEntities: List<PlaceEntity>): Single<List<Long?>?>

    /**
     * Rows are matched by the entities' primary keys; the Single emits how many were removed.
     */
    @Delete
    fun deletePlaces(placeEntities: List<PlaceEntity>): Single<Int>

    @Query("DELETE FROM place WHERE placeId = :placeId")
    fun deletePlace(placeId: String): Single<Int>

    @Query("DELETE FROM place")
    fun deleteAllPlaces(): Single<Int>

    @Query("SELECT * FROM place WHERE placeId = :placeId")
    fun getPlace(placeId: String): Single<PlaceEntity>

    @Query("SELECT * FROM place")
    fun getAllPlaces(): Single<List<PlaceEntity>>

    @Query("SELECT * FROM place WHERE placeId = :placeId")
    fun getPlaceWithAllSystemClusters(placeId: String): Single<PlaceWithAllSystemClusters>
}
