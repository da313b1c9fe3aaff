/*
 * Pairs a session row with the processor rows whose sessionId matches its _id.
 */
package com.dradalor.roomdb.model

import androidx.room.Embedded
import androidx.room.Relation

import com.dradalor.roomdb.entity.ProcessorEntity
import com.dradalor.roomdb.entity.SessionEntity

data class SessionAllProcessors(@Embedded val sessionEntity: SessionEntity) {

    /**
     * Room assigns this after construction, so reading it earlier throws; being outside the
     * constructor, it is left out of equals and hashCode.
     */
    @Relation(parentColumn = "_id", entityColumn = "sessionId")
     lateinit var processorEntities : List<ProcessorEntity>
}
