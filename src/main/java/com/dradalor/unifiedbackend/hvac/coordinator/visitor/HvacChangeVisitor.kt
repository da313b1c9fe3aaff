/*
 * Reads the changed flag from whichever event or schedule it visits and keeps it for the caller to
 * read back through isChanged.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG

/**
 * Concrete visitor to get changed state.
 */
class HvacChangeVisitor : HvacVisitor {
    /**
     * Null until a visit or setChanged runs; each visit overwrites it, so after several visits
     * only the last one counts.
     */
    private var isChanged: Boolean? = null

    override suspend fun visitEvent(eventLAG: IHvacEventLAG) {
        isChanged = eventLAG.isChanged
    }

    override suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG) {
        isChanged = scheduleLAG.isChanged
    }

    fun isChanged(): Boolean? {
        return isChanged
    }

    fun setChanged(isChanged: Boolean?) {
        this.isChanged = isChanged
    }
}
