/*
 * Wraps one Room database behind the IDataRepository interface, and each public operation forwards
 * to one of six DAOs taken from that database. init must run first: it builds the database, caches
 * every DAO in a lateinit field and then sets isInitialized. Methods that take a UserRole turn it
 * into the integer key the DAOs expect through UserRoleConverter. Beyond plain forwarding, the
 * object chains a profile insert with its channel insert, and runs a full write-ahead-log
 * checkpoint before export.
 */
package com.dradalor.roomdb

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.sqlite.db.SimpleSQLiteQuery

import com.dradalor.roomdb.converters.SecureStringConverter
import com.dradalor.roomdb.converters.UserRoleConverter
import com.dradalor.roomdb.dao.ChannelDao
import com.dradalor.roomdb.dao.PlaceDao
import com.dradalor.roomdb.dao.ProcessorDao
import com.dradalor.roomdb.dao.SessionsDao
import com.dradalor.roomdb.dao.SystemClusterDao
import com.dradalor.roomdb.dao.UserProfileDao
import com.dradalor.roomdb.entity.ChannelEntity
import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.roomdb.model.SecureString
import com.dradalor.roomdb.model.SessionAllProcessors
import com.dradalor.roomdb.model.UserProfileAllChannels
import com.dradalor.unifiedbackend.io.UserRole

import io.reactivex.Single

/**
 * Being a Kotlin object, there is one instance per process, so all callers share the same database
 * and DAO references.
 */
object DefaultRoomRepository : IDataRepository {

    /**
     * These fields stay unset until init runs, and reading any of them earlier throws
     * UninitializedPropertyAccessException. So every forwarding method below depends on init
     * having been called.
     */
    private lateinit var sessionsDatabase: DefaultRoomDatabase
    private lateinit var userProfileDao: UserProfileDao
    private lateinit var channelDao: ChannelDao
    private lateinit var sessionsDao: SessionsDao
    private lateinit var processorDao: ProcessorDao
    private lateinit var placeDao: PlaceDao
    private lateinit var systemClusterDao: SystemClusterDao

    /*
        Controlled lifecycle takes place when someone calls init.
        The default room database will not be built until that happens.

        Initialization will build the database and provide appropriate references.
        Call close to close the database.
     */

    var isInitialized: Boolean = false
        /**
         * Only init sets this flag, and close leaves it unchanged, so it reports that init ran at
         * least once rather than that the database is open.
         */
        private set

    /**
     * Each call builds a database again and overwrites all the cached references, so repeated
     * calls leave the earlier database object unreferenced here.
     */
    override fun init(context: Context) {

        sessionsDatabase = DefaultRoomDatabase.buildDatabase(context)

        channelDao = sessionsDatabase.channelDao()
        sessionsDao = sessionsDatabase.sessionsDao()
        processorDao = sessionsDatabase.processorDao()
        userProfileDao = sessionsDatabase.userProfileDao()
        placeDao = sessionsDatabase.placeDao()
        systemClusterDao = sessionsDatabase.systemClusterDao()

        // The flag is set only after all six DAOs are assigned, so seeing true means no field
        // below is still uninitialized.
        isInitialized = true
    }

    /**
     * The role is converted with UserRoleConverter.toDisk and narrowed with toInt, so the profile
     * is deleted by the stored integer form of the role rather than by a row id.
     */
    override fun deleteUserProfile(sessionType: UserRole): Single<Int> =
            userProfileDao.deleteProfile(UserRoleConverter().toDisk(sessionType).toInt())

    override fun getSessionAllProcessors(sessionId: Long): Single<SessionAllProcessors> =
            sessionsDao.getSessionAllProcessors(sessionId)

    override fun getUserProfile(id: Long) = userProfileDao.getUserProfile(id)

    override fun deleteUserProfile(userProfileEntity: UserProfileEntity) = userProfileDao.deleteProfile(userProfileEntity)

    /**
     * The role goes through the same toDisk and toInt conversion before the lookup, which matches
     * sessions on the stored role value.
     */
    override fun getSessionAllProcessors(userRole: UserRole): Single<SessionAllProcessors> =
            sessionsDao.getSessionAllProcessors(UserRoleConverter().toDisk(userRole).toInt())

    override fun getUserProfile(sessionType: UserRole) =
            userProfileDao.getUserProfile(UserRoleConverter().toDisk(sessionType).toInt())

    @VisibleForTesting
    override fun close() {
        // The cached DAOs still point at this database afterwards, so calls made after close go to
        // a closed database until init runs again.
        sessionsDatabase.close()
    }

    override fun deleteAllPlaces(): Single<Int> = placeDao.deleteAllPlaces()

    override fun deleteChannels(profileId: Long): Single<Int> = channelDao.deleteChannels(profileId)

    override fun deletePlace(placeId: String): Single<Int> = placeDao.deletePlace(placeId)

    override fun deletePlaces(placeEntities: List<PlaceEntity>): Single<Int> =
            placeDao.deletePlaces(placeEntities)

    override fun deleteProcessor(processorId: String): Single<Int> = processorDao.delete(processorId)

    override fun deleteProcessors(processorEntites: List<ProcessorEntity>): Single<Int> =
            processorDao.deleteProcessors(processorEntites)

    override fun deleteSession(id: Long): Single<Int> = sessionsDao.deleteSession(id)

    override fun deleteSystemCluster(systemClusterId: String): Single<Int> =
            systemClusterDao.deleteSystemCluster(systemClusterId)

    override fun deleteSystemClusters(systemClusterEntities: List<SystemClusterEntity>): Single<Int> =
            systemClusterDao.deleteSystemClusters(systemClusterEntities)

    override fun getAllPlaces() = placeDao.getAllPlaces()

    override fun getAllSessionAllProcessors() = sessionsDao.getAllSessionAllProcessors()

    override fun getAllSessionAllProcessorsAscending() =
            sessionsDao.getAllSessionAllProcessorsAscending()

    override fun getAllSessionAllProcessorsFlowable() =
            sessionsDao.getAllSessionAllProcessorsFlowable()

    override val allSessions get() = sessionsDao.getAllSessions()

    override fun getAllSystemClusters() = systemClusterDao.getAllSystemClusters()

    override fun getChannel(id: Long) = channelDao.getChannel(id)

    override fun getPlace(placeId: String) = placeDao.getPlace(placeId)

    override fun getPlaceWithAllSystemClusters(placeId: String) =
            placeDao.getPlaceWithAllSystemClusters(placeId)

    override fun getProcessor(id: Long) = processorDao.getProcessor(id)

    override fun getSession(id: Long) = sessionsDao.getSession(id)

    override fun getSystemCluster(systemClusterId: String) =
            systemClusterDao.getSystemCluster(systemClusterId)

    override fun getSystemClusterWithAllProcessors(systemClusterId: String) =
            systemClusterDao.getSystemClusterWithAllSystems(systemClusterId)

    /**
     * The role is turned into its on-disk integer as in the other role-based lookups, then passed
     * to the same DAO query that the id-based variant below uses.
     */
    override fun getUserAllChannels(sessionType: UserRole) =
            userProfileDao.getUserProfileAllChannels(UserRoleConverter().toDisk(sessionType).toInt())

    override fun getUserProfileAllChannels(id: Long) =
            userProfileDao.getUserProfileAllChannels(id)

    override fun insertChannel(channelEntity: ChannelEntity) = channelDao.insertChannel(channelEntity)

    override fun insertChannels(channelEntities: List<ChannelEntity>) = channelDao.insertChannels(channelEntities)

    override fun insertPlace(placeEntity: PlaceEntity) = placeDao.insertPlace(placeEntity)

    override fun insertPlaces(placeEntities: List<PlaceEntity>) =
            placeDao.insertPlaces(placeEntities)

    override fun insertProcessor(processorEntity: ProcessorEntity) =
            processorDao.insertProcessor(processorEntity)

    override fun insertProcessors(processorEntities: List<ProcessorEntity>) =
            processorDao.insertProcessors(processorEntities)

    override fun insertSession(sessionEntity: SessionEntity) = sessionsDao.insert(sessionEntity)

    override fun insertSystemCluster(systemClusterEntity: SystemClusterEntity) =
            systemClusterDao.insertSystemCluster(systemClusterEntity)

    override fun insertSystemClusters(systemClusterEntities: List<SystemClusterEntity>) =
            systemClusterDao.insertSystemClusters(systemClusterEntities)

    override fun insertUserProfile(profile: UserProfileEntity) = userProfileDao.insert(profile)

    /**
     * The profile is inserted first because the Single's map step runs only after that insert
     * emits its generated id. The channels are then handled inside that step.
     */
    override fun insertUserProfileAllChannels(userProfileAllChannels: UserProfileAllChannels): Single<Long?> {

        //Insert the profile, followed by the channels


        return insertUserProfile(userProfileAllChannels.userProfileEntity)
                .map { insertId: Long ->
                    insertChannels(userProfileAllChannels.channels)
                    // The value emitted is the profile's insert id, whatever insertChannels
                    // returns, so callers get the new profile row id.
                    insertId
                }
    }

    override fun prepareForExport(): Boolean {
        // checkpoint the WAL; a non-zero first column means the checkpoint could not complete
        sessionsDatabase.query(SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)"))
                // navigate to the cursor row
                .use {
                    // If the cursor has no row, the check is skipped and the method returns true.
                    // The use block closes the cursor on both paths, including the early return.
                    if (it.moveToFirst())
                        if (it.getInt(0) != 0) return false
                }

        return true
    }

    override fun removeAllAuthData() = sessionsDao.removeAllAuthData()

    override fun removeAuthDataFor(id: Long): Single<Int> =
            sessionsDao.removeAuthDataFor(id)

    override fun updateLastAccessed(id: Long, lastAccessed: Long) =
            sessionsDao.updateLastAccessed(id, lastAccessed)

    override fun updateSessionEntity(entity: SessionEntity) =
            sessionsDao.updateSessionEntity(entity)

    override fun updateSystemClusterName(systemClusterId: String, name: String) =
            systemClusterDao.updateSystemClusterName(systemClusterId, name)

    /**
     * A null userGuid is still wrapped in SecureString before conversion, so the DAO receives
     * whatever SecureStringConverter.toDisk produces for it. Named arguments make the call
     * independent of the DAO's parameter order.
     */
    override fun updateUserGuid(id: Long, userGuid: String?) =
            sessionsDao.updateUserGuid(userGuid = SecureStringConverter().toDisk(SecureString(userGuid)), id = id)

    override fun updateUserProfile(userProfileEntity: UserProfileEntity) =
            userProfileDao.updateUserProfile(userProfileEntity)

    /**
     * This calls the same DAO method as updateUserProfile and differs only in using a named
     * argument, so both give the same result for the same entity.
     */
    override fun updateUserProfileEntity(userProfile: UserProfileEntity) =
            userProfileDao.updateUserProfile(userProfileEntity = userProfile)
}
