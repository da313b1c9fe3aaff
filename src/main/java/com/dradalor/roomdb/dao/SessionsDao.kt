/*
 * Room DAO for the session table, reading sessions alone or with their processors, inserting and
 * updating them, and clearing their stored tokens. Reads that load processors are marked
 * @Transaction so the session rows and their related rows come from one consistent snapshot.
 * Results are RxJava Single values, except one Flowable that re-emits whenever the observed tables
 * change.
 */
package com.dradalor.roomdb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.model.SessionAllProcessors

import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface SessionsDao {

    @Query("SELECT * FROM session")
    fun getAllSessions(): Single<List<SessionEntity?>?>

    /**
     * Newest lastAccessed first; the ascending variant lists the least recently accessed session
     * first.
     */
    @Query("SELECT * FROM session ORDER BY lastAccessed DESC")
    @Transaction
    fun getAllSessionAllProcessorsFlowable(): Flowable<List<SessionAllProcessors>?>

    @Query("SELECT * FROM session ORDER BY lastAccessed DESC")
    @Transaction
    fun getAllSessionAllProcessors(): Single<List<SessionAllProcessors>>

    @Query("SELECT * FROM session ORDER BY lastAccessed ASC")
    @Transaction
    fun getAllSessionAllProcessorsAscending(): Single<List<SessionAllProcessors>>

    @Query("SELECT * FROM session WHERE _id = :id")
    fun getSession(id: Long): Single<SessionEntity>

    @Query("DELETE FROM session WHERE _id = :id")
    fun deleteSession(id: Long): Single<Int>

    @Query("SELECT * FROM session WHERE _id = :id")
    @Transaction
    fun getSessionAllProcessors(id: Long): Single<SessionAllProcessors>

    /**
     * Matches the raw sessionType integer; when several rows match, Room returns the first.
     */
    @Query("SELECT * FROM session WHERE sessionType = :userRole")
    @Transaction
    fun getSessionAllProcessors(userRole: Int): Single<SessionAllProcessors>

    @Insert
    fun insert(sessionEntity: SessionEntity): Single<Long>

    /**
     * Emits the number of rows changed, so 0 means no session has this _id.
     */
    @Query("UPDATE session SET lastAccessed = :lastAccessed WHERE _id = :id")
    fun updateLastAccessed(
        id: Long,
        lastAccessed: Long
    ): Single<Int>

    @Query("UPDATE session SET userGuid = :userGuid WHERE _id = :id")
    fun updateUserGuid(
        id: Long,
        userGuid: ByteArray?
    ): Single<Int>

    @Update
    fun updateSessionEntity(entity: SessionEntity): Single<Int>

    /**
     * Nulls the tokens and expiry on every session while keeping the rows; removeAuthDataFor does
     * the same for one _id.
     */
    @Query("UPDATE session SET accessToken = NULL, expirationDate = NULL, refreshToken = NULL")
    fun removeAllAuthData(): Single<Int>

    @Query("UPDATE session SET accessToken = NULL, expirationDate = NULL, refreshToken = NULL WHERE _id = :id")
    fun removeAuthDataFor(id: Long): Single<Int>
}
