/*
 * Bundles a place row with every system cluster row whose placeId equals its own; Room runs the
 * second query and fills the list.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.PlaceEntity
import com.dradalor.roomdb.entity.SystemClusterEntity

data class PlaceWithAllSystemClusters(
    @Embedded
    val placeEntity : PlaceEntity,
    @Relation(
        parentColumn = "placeId",
        entityColumn = "placeId"
    )
    val systemClusterEntity: List<SystemClusterEntity>
)
