/*
 * Pairs a system cluster row with every processor row sharing its systemClusterId; Room runs the
 * second query and fills the list, which is empty when none match.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SystemClusterEntity

data class SystemClusterWithAllProcessors(
    @Embedded
    val systemClusterEntity: SystemClusterEntity,
    @Relation(
        parentColumn = "systemClusterId",
        entityColumn = "systemClusterId"
    )
    val processorEntity: List<ProcessorEntity>

)
