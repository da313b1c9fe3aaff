package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity representing a system cluster belonging to a place.
 *
 * @property systemClusterId Unique identifier of the system cluster.
 * @property placeId Foreign key reference to PlaceEntity.
 * @property systemClusterName Name of the system cluster.
 */
@Entity(
    tableName = "system_cluster",
    foreignKeys = [
        ForeignKey(
            entity = PlaceEntity::class,
            parentColumns = [PlaceEntity.COL_PLACE_ID],
            childColumns = [SystemClusterEntity.COL_PLACE_ID],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(SystemClusterEntity.COL_PLACE_ID)
    ])
/**
 * The key is a caller-supplied string. Deleting the place removes its clusters, and through that
 * cascade any processors referencing them.
 */
data class SystemClusterEntity(

    @PrimaryKey
    @ColumnInfo(name = COL_SYSTEM_CLUSTER_ID)
    val systemClusterId: String,

    @ColumnInfo(name = COL_PLACE_ID)
    val placeId: String,

    @ColumnInfo(name = COL_SYSTEM_CLUSTER_NAME)
    val systemClusterName: String,
) {
    /** Constants for column and table names used in Room schema queries. */
    companion object {
        const val TABLE_SYSTEM_CLUSTER          = "system_cluster"
        const val COL_SYSTEM_CLUSTER_ID         = "systemClusterId"
        const val COL_PLACE_ID                  = "placeId"
        /**
         * Same column name as the place's name column, so joins need aliases.
         */
        const val COL_SYSTEM_CLUSTER_NAME       = "name"
    }
}
