/*
 * Room DAO for the channel table, with lookup, inserts and a bulk delete by owning profile, all as
 * RxJava Single.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.dradalor.roomdb.entity.ChannelEntity

import io.reactivex.Single

@Dao
interface ChannelDao {
    /**
     * When no row matches, Room's Single signals EmptyResultSetException rather than emitting
     * null.
     */
    @Query("SELECT * FROM channel WHERE _id is :id")
    fun getChannel(id: Long): Single<ChannelEntity?>

    @Insert
    fun insertChannel(channelEntity: ChannelEntity): Single<Long?>

    @Insert
    fun insertChannels(channelEntities: List<ChannelEntity>): Single<List<Long?>?>

    /**
     * Emits the count of removed rows, zero when the profile owns none.
     */
    @Query("DELETE FROM channel WHERE userProfileId = :profileId")
    fun deleteChannels(profileId: Long): Single<Int>
}
