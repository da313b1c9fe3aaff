/*
 * Room result pairing a system cluster row with all system rows whose systemClusterId matches it;
 * rows with a null cluster ID never appear here.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.SystemClusterEntity
import com.dradalor.roomdb.entity.SystemEntity

data class SystemClusterWithAllSystems(
    @Embedded
    val systemClusterEntity: SystemClusterEntity,
    @Relation(
        parentColumn = "systemClusterId",
        entityColumn = SystemEntity.COL_SYSTEM_CLUSTER_ID
    )
    val systemEntity: List<SystemEntity>
)
