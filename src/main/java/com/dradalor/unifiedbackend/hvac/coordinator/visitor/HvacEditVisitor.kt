/*
 * Applies one edit mode and discard choice to every event and schedule it visits, so one pass puts
 * all visited areas in the same state.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG

/**
 * Concrete visitor to control hvac events and schedules edit mode.
 */
class HvacEditVisitor(private val editMode: Boolean, private val shouldDiscardChanges: Boolean) : HvacVisitor {
    /**
     * Both flags are fixed in the constructor, so every visit passes the same values.
     */
    override suspend fun visitEvent(eventLAG: IHvacEventLAG) {
        eventLAG.setEditMode(editMode, shouldDiscardChanges)
    }

    override suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG) {
        scheduleLAG.setEditMode(editMode, shouldDiscardChanges)
    }
}
