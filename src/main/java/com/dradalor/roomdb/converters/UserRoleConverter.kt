/*
 * Room type converter that stores a UserRole as a fixed integer code and maps the code back when a
 * row is read. The codes are the file-private constants at the bottom, from 0 for UNDEFINED to 5
 * for PRO_CONTRACTOR, and the two when blocks must stay mirror images of each other.
 */
package com.dradalor.roomdb.converters

import androidx.annotation.VisibleForTesting
import androidx.room.TypeConverter

import com.dradalor.unifiedbackend.io.UserRole

class UserRoleConverter : IRoomConverter<UserRole, Int> {
    @TypeConverter
    override fun toDisk(complexType: UserRole): Int {
        // No else branch, so a new UserRole entry will not compile until it gets a code here.
        return when (complexType) {
            UserRole.CONTRACTOR -> CONTRACTOR
            UserRole.REMOTE_TROUBLESHOOTER -> REMOTE_TROUBLESHOOTER
            UserRole.LOCAL_DEMO -> LOCAL_DEMO
            UserRole.CUSTOMER -> CUSTOMER
            UserRole.UNDEFINED -> UNDEFINED
            UserRole.PRO_CONTRACTOR -> PRO_CONTRACTOR
        }
    }

    @TypeConverter
    override fun toMemory(databaseValue: Int): UserRole {
        // Any code outside 0 to 5, such as 6, throws IllegalArgumentException rather than falling
        // back to UNDEFINED.
        return when (databaseValue) {
            UNDEFINED -> UserRole.UNDEFINED
            CONTRACTOR -> UserRole.CONTRACTOR
            REMOTE_TROUBLESHOOTER -> UserRole.REMOTE_TROUBLESHOOTER
            LOCAL_DEMO -> UserRole.LOCAL_DEMO
            CUSTOMER -> UserRole.CUSTOMER
            PRO_CONTRACTOR -> UserRole.PRO_CONTRACTOR
            else -> throw IllegalArgumentException("Unknown sessionType $databaseValue")
        }
    }

}

/**
 * These numbers are written into rows, so changing one makes existing rows read as another role.
 */
@VisibleForTesting
private const val UNDEFINED = 0
@VisibleForTesting
private const val CONTRACTOR = 1
@VisibleForTesting
private const val REMOTE_TROUBLESHOOTER = 2
@VisibleForTesting
private const val LOCAL_DEMO = 3
@VisibleForTesting
private const val CUSTOMER = 4
@VisibleForTesting
private const val PRO_CONTRACTOR = 5
