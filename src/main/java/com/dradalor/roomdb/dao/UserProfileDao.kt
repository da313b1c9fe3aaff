/*
 * Room DAO for the user_profile table, reading a profile alone or with its channels either by row
 * _id or by sessionType, plus insert, update and two kinds of delete. Each call is an RxJava
 * Single; lookups by sessionType yield the first matching row.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.UserProfileAllChannels

import io.reactivex.Single

@Dao
interface UserProfileDao {
    @Insert
    fun insert(profile: UserProfileEntity): Single<Long>

    /**
     * IS behaves like = here because the bound Int is never null.
     */
    @Query("SELECT * FROM user_profile WHERE sessionType is :sessionType")
    @Transaction
    fun getUserProfileAllChannels(sessionType: Int): Single<UserProfileAllChannels?>

    @Query("SELECT * FROM user_profile WHERE _id is :id")
    @Transaction
    fun getUserProfileAllChannels(id: Long): Single<UserProfileAllChannels?>

    @Query("SELECT * FROM user_profile WHERE _id  is :id")
    fun getUserProfile(id: Long): Single<UserProfileEntity?>

    @Query("SELECT * FROM user_profile WHERE sessionType = :sessionType")
    @Transaction
    fun getUserProfile(sessionType: Int): Single<UserProfileEntity?>

    /**
     * Finds the row by the entity's primary key and emits how many rows changed.
     */
    @Update
    fun updateUserProfile(userProfileEntity: UserProfileEntity): Single<Int>

    @Delete
    fun deleteProfile(userProfileEntity: UserProfileEntity): Single<Int>

    /**
     * Removes every profile with this sessionType, unlike deleteProfile(entity), which matches the
     * primary key.
     */
    @Query("DELETE FROM user_profile WHERE sessionType = :sessionType")
    fun deleteProfile(sessionType: Int): Single<Int>
}
