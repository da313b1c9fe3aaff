package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity representing a channel belonging to a user profile.
 *
 * @property id Unique identifier for the channel (auto-generated).
 * @property userProfileId References the owning [UserProfileEntity]. Deleting the profile cascades to its channels.
 * @property channelName Name of the channel.
 */
@Entity(
    tableName = "channel",
    foreignKeys = [
        ForeignKey(
            entity = UserProfileEntity::class,
            parentColumns = ["_id"],
            childColumns = [ChannelEntity.COL_PROFILE_ID],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(ChannelEntity.COL_PROFILE_ID)]
)
/**
 * An id of 0 lets Room assign the key on insert. Deleting the owning profile also deletes its
 * channels.
 */
data class ChannelEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID_CHANNEL)
    val id: Long = 0,

    @ColumnInfo(name = COL_PROFILE_ID)
    val userProfileId: Long,

    val channelName : String
) {
    /** Constants for column and table names used in Room schema queries. */
    companion object {
        const val TABLE_CHANNELS     = "channel"
        const val COL_ID_CHANNEL     = "_id"
        /**
         * The index on the profile column keeps the cascade delete and per-profile lookups from
         * scanning the whole table.
         */
        const val COL_PROFILE_ID     = "userProfileId"
    }
}
