package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dradalor.roomdb.converters.SecureStringConverter
import com.dradalor.roomdb.converters.UserRoleConverter
import com.dradalor.roomdb.model.SecureString
import com.dradalor.unifiedbackend.io.UserRole
import kotlin.jvm.JvmStatic

/**
 * Room entity representing a single authenticated session.
 *
 * Stores authentication tokens and metadata for a user session.
 *
 * @property id Unique identifier of the session (auto-generated).
 * @property sessionType The type of session; unique per table.
 *
 * Converters are used to support secure string and role conversion.
 */
@Entity(
    tableName = "session",
    indices = [Index("sessionType", unique = true)]
)
/**
 * These converters let Room store the UserRole and SecureString columns. The unique sessionType
 * index allows one row per role, so a second session for the same role conflicts instead of adding
 * a row. The default lastAccessed is taken when the object is built, not when it is written.
 */
@TypeConverters(UserRoleConverter::class, SecureStringConverter::class)
data class SessionEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID_SESSION)
    val id: Long = 0,

    @ColumnInfo(name = COL_SE_SESSION_TYPE)
    val sessionType: UserRole,

    val accessToken: SecureString? = null,

    /** Expiration date of the access token. */
    val expirationDate: Long? = null,

    val refreshToken: SecureString? = null,

    /** Timestamp of the last access (in millis). */
    val lastAccessed: Long = System.currentTimeMillis(),

    val userGuid: SecureString? = null
) {

    /** User GUID associated with the session */
    val currentUserGuid: String? get() = userGuid?.value

    /** Constants for column and table names used in Room schema queries. */
    companion object {

        const val TABLE_SESSIONS         = "session"
        const val COL_ID_SESSION         = "_id"
        /**
         * Must match the literal name in the unique index above.
         */
        const val COL_SE_SESSION_TYPE    = "sessionType"

        /**
         * Creates a new, minimal SessionEntity for a specific role.
         */
        @JvmStatic
        fun from(userRole: UserRole) = SessionEntity(sessionType = userRole)
    }
}
