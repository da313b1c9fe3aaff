package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity representing a processor.
 *
 * @property id Auto-generated primary key.
 * @property sessionId Foreign key reference to SessionEntity.
 * @property processorId Identifier of the processor.
 * @property systemClusterId Foreign key reference to SystemClusterEntity.
 */
@Entity(
    tableName = "processor",
    foreignKeys = [
        ForeignKey(
            entity = SessionEntity::class,
            parentColumns = [SessionEntity.COL_ID_SESSION],
            childColumns = [ProcessorEntity.COL_SESSION_ID],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = SystemClusterEntity::class,
            parentColumns = [SystemClusterEntity.COL_SYSTEM_CLUSTER_ID],
            childColumns = [ProcessorEntity.COL_SYSTEM_CLUSTER_ID],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(ProcessorEntity.COL_SESSION_ID)]
)
/**
 * A processor is deleted when either its session or its cluster is deleted. A null systemClusterId
 * is not checked against the cluster table, so a processor may exist without a cluster.
 * processorId is not unique; only the generated _id is.
 */
data class ProcessorEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID_PROCESSOR)
    val id: Long = 0,

    @ColumnInfo(name = COL_SESSION_ID)
    val sessionId: Long,

    @ColumnInfo(name = COL_PROCESSOR_ID)
    val processorId: String,

    @ColumnInfo(name = COL_SYSTEM_CLUSTER_ID)
    val systemClusterId: String? = null
) {
    /** Constants for column and table names used in Room schema queries. */
    companion object {
        const val TABLE_PROCESSOR       = "processor"
        const val COL_ID_PROCESSOR      = "_id"
        const val COL_PROCESSOR_ID      = "processorId"
        const val COL_SESSION_ID        = "sessionId"
        /**
         * Any non-null value must match an existing system cluster id.
         */
        const val COL_SYSTEM_CLUSTER_ID = "systemClusterId"
    }
}
