/*
 * Declares the storage API for sessions, processors, user profiles, channels, system clusters and
 * places. Nearly every call returns an RxJava Single, so its result or error reaches the caller
 * through a subscriber. The exceptions are one Flowable stream of sessions and the plain close and
 * prepareForExport calls. init is the only member that takes a Context.
 */
package com.dradalor.roomdb

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.roomdb.entity.ChannelEntity
import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.PlaceWithAllSystemClusters
import com.dradalor.roomdb.model.SessionAllProcessors
import com.dradalor.roomdb.model.SystemClusterWithAllProcessors
import com.dradalor.roomdb.model.UserProfileAllChannels
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Flowable
import io.reactivex.Single

interface IDataRepository {
    /**
     * The only member given a Context, so the storage that other calls use gets it here.
     */
    fun init(context: Context)
    fun insertSession(sessionEntity: SessionEntity): Single<Long>
    fun updateSessionEntity(entity: SessionEntity): Single<Int>
    fun getSession(id: Long): Single<SessionEntity>
    fun getChannel(id: Long): Single<ChannelEntity?>
    fun deleteSession(id: Long): Single<Int>
    fun insertProcessor(processorEntity: ProcessorEntity): Single<Long>
    /**
     * Deletes by a String processor id, while getProcessor looks up by a Long id.
     */
    fun deleteProcessor(processorId: String): Single<Int>
    fun getProcessor(id: Long): Single<ProcessorEntity?>
    /**
     * Clears auth data for all sessions; removeAuthDataFor below limits this to one id.
     */
    fun removeAllAuthData(): Single<Int>
    fun removeAuthDataFor(id: Long): Single<Int>
    fun getAllSessionAllProcessors(): Single<List<SessionAllProcessors>>
    /**
     * Same data as getAllSessionAllProcessors, with the ascending order named in the method.
     */
    fun getAllSessionAllProcessorsAscending(): Single<List<SessionAllProcessors>>
    /**
     * A Flowable can emit more than once, so subscribers can get a fresh list after each emission
     * instead of one snapshot.
     */
    fun getAllSessionAllProcessorsFlowable(): Flowable<List<SessionAllProcessors>?>
    /**
     * Overloaded to find the session either by its Long id or by a UserRole.
     */
    fun getSessionAllProcessors(sessionId: Long): Single<SessionAllProcessors>
    fun getSessionAllProcessors(userRole: UserRole): Single<SessionAllProcessors>
    fun deleteUserProfile(userProfileEntity: UserProfileEntity): Single<Int>
    fun updateUserProfileEntity(userProfile: UserProfileEntity): Single<Int>
    /**
     * getUserProfile and deleteUserProfile each have overloads keyed by UserRole, by Long id or by
     * entity.
     */
    fun getUserProfile(sessionType: UserRole): Single<UserProfileEntity?>
    fun getUserProfile(id: Long): Single<UserProfileEntity?>
    fun updateUserProfile(userProfileEntity: UserProfileEntity): Single<Int>
    fun deleteUserProfile(sessionType: UserRole): Single<Int>
    fun getUserAllChannels(sessionType: UserRole): Single<UserProfileAllChannels?>
    fun getUserProfileAllChannels(id: Long): Single<UserProfileAllChannels?>
    /**
     * Takes a whole list in one call; the result list and its entries are typed as nullable.
     */
    fun insertChannels(channelEntities: List<ChannelEntity>): Single<List<Long?>?>
    fun insertChannel(channelEntity: ChannelEntity): Single<Long?>
    fun insertUserProfile(profile: UserProfileEntity): Single<Long>
    /**
     * Inserts a profile together with its channels through one call.
     */
    fun insertUserProfileAllChannels(userProfileAllChannels: UserProfileAllChannels): Single<Long?>
    fun getAllSystemClusters(): Single<List<SystemClusterEntity?>?>
    /**
     * System clusters and places are keyed by String ids, while sessions and profiles use Long
     * ids.
     */
    fun getSystemCluster(systemClusterId: String): Single<SystemClusterEntity?>
    fun getSystemClusterWithAllProcessors(systemClusterId: String): Single<SystemClusterWithAllProcessors?>
    fun insertSystemCluster(systemClusterEntity: SystemClusterEntity): Single<Long>
    fun insertSystemClusters(systemClusterEntities: List<SystemClusterEntity>): Single<List<Long>?>
    fun deleteSystemCluster(systemClusterId: String): Single<Int>
    fun deleteSystemClusters(systemClusterEntities: List<SystemClusterEntity>): Single<Int>
    /**
     * userGuid is nullable, so callers may pass null.
     */
    fun updateUserGuid(id: Long, userGuid: String?): Single<Int>
    fun insertProcessors(processorEntities: List<ProcessorEntity>): Single<List<Long?>?>
    fun deleteProcessors(processorEntities: List<ProcessorEntity>): Single<Int>
    fun insertPlace(placeEntity: PlaceEntity): Single<Long>
    fun insertPlaces(placeEntities: List<PlaceEntity>): Single<List<Long?>?>
    fun updateSystemClusterName(systemClusterId: String, name: String): Single<Int>
    fun getAllPlaces(): Single<List<PlaceEntity>>
    fun getPlace(placeId: String): Single<PlaceEntity>
    fun getPlaceWithAllSystemClusters(placeId: String): Single<PlaceWithAllSystemClusters>
    fun deletePlace(placeId: String): Single<Int>
    fun updateLastAccessed(id: Long, lastAccessed: Long): Single<Int>
    fun deleteAllPlaces(): Single<Int>
    fun deletePlaces(placeEntities: List<PlaceEntity>): Single<Int>
    /**
     * Takes a profile id rather than channel ids, so it targets the channels tied to one profile.
     */
    fun deleteChannels(profileId: Long): Single<Int>
    /**
     * A property rather than a function, yet it still yields its list through a Single.
     */
    val allSessions: Single<List<SessionEntity?>?>

    /**
     * Closes database instance.
     */
    @VisibleForTesting
    fun close()

    /**
     * Prepares database file for Export
     */
    fun prepareForExport(): Boolean
}
