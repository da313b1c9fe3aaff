/*
 * Room result that pairs a session row with every system row whose sessionId equals that session's
 * _id.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.roomdb.entity.SystemEntity

data class SessionAllSystems(
    @Embedded
    val sessionEntity: SessionEntity
) {

    @Relation(
        parentColumn = "_id",
        entityColumn = SystemEntity.COL_SESSION_ID
    )
    /**
     * Room fills this after construction, so it is declared lateinit outside the constructor.
     */
    lateinit var systemEntities: List<SystemEntity>
}
