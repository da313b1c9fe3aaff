/*
 * Room entity for one system row, tied to its owning session and optionally to a system cluster.
 * The companion constants name the table and columns, so the queries and relations elsewhere stay
 * in step with the schema.
 */
package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = SystemEntity.TABLE_SYSTEM,
    indices = [Index(value = [SystemEntity.COL_SESSION_ID])],
    foreignKeys = [ForeignKey(
        entity = SessionEntity::class,
        parentColumns = ["_id"],
        childColumns = [SystemEntity.COL_SESSION_ID],
        onDelete = ForeignKey.CASCADE
    ), ForeignKey(
        entity = SystemClusterEntity::class,
        parentColumns = ["systemClusterId"],
        childColumns = [SystemEntity.COL_SYSTEM_CLUSTER_ID],
        onDelete = ForeignKey.CASCADE
    )]
)
/**
 * An id of 0 lets Room assign the next key on insert. The cascading foreign keys delete this row
 * when its session or cluster is deleted, and a null systemClusterId leaves the row outside any
 * cluster.
 */
data class SystemEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID_SYSTEM)
    val id: Long = 0,
    @ColumnInfo(name = COL_SESSION_ID)
    val sessionId: Long,
    @ColumnInfo(name = COL_SYSTEM_ID)
    val systemId: String,
    @ColumnInfo(name = COL_SYSTEM_CLUSTER_ID)
    val systemClusterId: String? = null
) {
    companion object {
        const val TABLE_SYSTEM = "system"
        const val COL_ID_SYSTEM = "_id"
        const val COL_SESSION_ID = "sessionId"
        const val COL_SYSTEM_ID = "systemId"
        const val COL_SYSTEM_CLUSTER_ID = "systemClusterId"
    }
}
