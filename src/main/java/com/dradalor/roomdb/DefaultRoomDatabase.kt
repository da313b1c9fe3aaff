/*
 * Defines the Room database over six entity tables and exposes one DAO per table. buildDatabase
 * opens it under DB_NAME with the version 1 to 5 migrations registered.
 */
package com.dradalor.roomdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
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
import com.dradalor.roomdb.migrations.RoomMigratorV1toV2
import com.dradalor.roomdb.migrations.RoomMigratorV2toV3
import com.dradalor.roomdb.migrations.RoomMigratorV3toV4
import com.dradalor.roomdb.migrations.RoomMigratorV4toV5

/**
 * Raising version needs a matching migration added in buildDatabase, or Room fails to open
 * databases stored at the older version.
 */
@Database(
    entities = [ChannelEntity::class, SessionEntity::class,
        ProcessorEntity::class, UserProfileEntity::class,
        SystemClusterEntity::class, PlaceEntity::class],
    version = 5,
    exportSchema = true
)
/**
 * Room generates the concrete subclass and the DAO getters at build time.
 */
abstract class DefaultRoomDatabase : RoomDatabase() {
    abstract fun sessionsDao(): SessionsDao
    abstract fun channelDao(): ChannelDao
    abstract fun processorDao(): ProcessorDao
    abstract fun userProfileDao(): UserProfileDao
    abstract fun systemClusterDao(): SystemClusterDao
    abstract fun placeDao(): PlaceDao

    companion object {
        /**
         * Because this is a compile-time true constant, the check in buildDatabase always enables
         * main-thread queries.
         */
        const val allowMainThreadQueries = true
        fun buildDatabase(context: Context): DefaultRoomDatabase {
            // The application context is used, so the database does not keep a shorter-lived
            // context alive.
            return Room.databaseBuilder(
                context.applicationContext,
                DefaultRoomDatabase::class.java, DB_NAME
            )
                .addMigrations(RoomMigratorV1toV2(), RoomMigratorV2toV3(), RoomMigratorV3toV4(), RoomMigratorV4toV5())
                .apply {
                    if (allowMainThreadQueries) allowMainThreadQueries()
                }
                .build()
        }
    }
}
