/*
 * Stores user profiles in the user_profile table, with at most one row per sessionType because of
 * the unique index. Sensitive text fields are held as SecureString and stored through
 * SecureStringConverter, while UserRoleConverter handles the UserRole column. The IUserProfile
 * getters unwrap each SecureString to its plain value and give null when the field is null.
 */
package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dradalor.model.interfaces.IUserProfile
import com.dradalor.roomdb.converters.SecureStringConverter
import com.dradalor.roomdb.converters.UserRoleConverter
import com.dradalor.roomdb.model.SecureString
import com.dradalor.unifiedbackend.io.UserRole

/**
 * A second row with the same sessionType violates this unique index.
 */
@Entity(tableName = UserProfileEntity.TABLE_USERPROFILE,
    indices = [Index(value = [UserProfileEntity.COL_SESSION_TYPE],
        unique = true)])
@TypeConverters(
    UserRoleConverter::class,SecureStringConverter::class)
data class UserProfileEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = UserProfileEntity.COL_ID_USERPROFILE)
    val id: Long = 0,
    val role: String? = null,
    val companyPhone: SecureString? = null,
    val company: SecureString? = null,
    val name: SecureString? = null,
    val companyEmail: SecureString? = null,
    val installerName: SecureString? = null,
    val dradalorAccountNumber: SecureString? = null,
    @ColumnInfo(name = COL_SESSION_TYPE)
    val sessionType: UserRole
) : IUserProfile {
    /**
     * These are compile-time constants so the annotations above can use them.
     */
    companion object {
        const val TABLE_USERPROFILE = "user_profile"
        const val COL_ID_USERPROFILE = "_id"
        const val COL_SESSION_TYPE = "sessionType"
    }

    override val accountNumber: String?
        get() = dradalorAccountNumber?.value

    override val companyEmailAddress: String?
        get() = companyEmail?.value

    override val companyName: String?
        get() = company?.value

    override val companyPhoneNumber: String?
        get() = companyPhone?.value

    override val installersName: String?
        get() = installerName?.value
}
