/*
 * Declares one suspend callback for events and one for schedule details, and each concrete visitor
 * chooses what to do in each.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG

/**
 * Visitor interface to visit hvac logical area.
 */
interface HvacVisitor {
    suspend fun visitEvent(eventLAG: IHvacEventLAG)

    suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG)
}
