package com.dradalor.roomdb.converters

import androidx.annotation.VisibleForTesting
import androidx.room.TypeConverter
import com.dradalor.roomdb.model.UserModeEnum

/**
 * These integers are what is stored on disk. Changing one misreads existing rows.
 */
@VisibleForTesting
private const val UNDEFINED = 0

@VisibleForTesting
private const val INSTALLER = 1

@VisibleForTesting
private const val REMOTE_TROUBLESHOOTER = 2

@VisibleForTesting
private const val LOCAL_DEMO = 3

@VisibleForTesting
private const val CUSTOMER = 4

@VisibleForTesting
private const val PRO_INSTALLER = 5

/**
 * Converter for [UserModeEnum] values, used for database saving and retrieval.
 */
class UserModeEnumConverter : IRoomConverter<UserModeEnum, Int> {
    /**
     * Converts a complex value [complexType] into a value that can be supported in the database.
     *
     * @return The database equivalent value mapping to the provided [complexType].
     */
    @TypeConverter
    override fun toDisk(complexType: UserModeEnum): Int {
        // The when is exhaustive, so a new enum value will not compile until it is given a stored
        // integer here.
        return when (complexType) {
            UserModeEnum.INSTALLER -> INSTALLER
            UserModeEnum.REMOTE_TROUBLESHOOTER -> REMOTE_TROUBLESHOOTER
            UserModeEnum.LOCAL_DEMO -> LOCAL_DEMO
            UserModeEnum.CUSTOMER -> CUSTOMER
            UserModeEnum.UNDEFINED -> UNDEFINED
            UserModeEnum.PRO_INSTALLER -> PRO_INSTALLER
        }
    }

    /**
     * Converts a database representation of a [UserModeEnum] [databaseValue] into a complex value.
     *
     * @return The [UserModeEnum] equivalent mapping to the database [databaseValue].
     */
    @TypeConverter
    override fun toMemory(databaseValue: Int): UserModeEnum {
        return when (databaseValue) {
            INSTALLER -> UserModeEnum.INSTALLER
            REMOTE_TROUBLESHOOTER -> UserModeEnum.REMOTE_TROUBLESHOOTER
            LOCAL_DEMO -> UserModeEnum.LOCAL_DEMO
            CUSTOMER -> UserModeEnum.CUSTOMER
            UNDEFINED -> UserModeEnum.UNDEFINED
            PRO_INSTALLER -> UserModeEnum.PRO_INSTALLER
            else -> {
                // An unknown stored value throws instead of falling back to UNDEFINED, so corrupt
                // or newer data shows up right away.
                throw IllegalArgumentException("Unknown sessionType $databaseValue")
            }
        }
    }
}
