/*
 * Shows a cancel notice on each visited schedule and leaves visited events untouched.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG

class HvacCancelVisitor: HvacVisitor{
    /**
     * Empty on purpose, so events show no cancel notice.
     */
    override suspend fun visitEvent(eventLAG: IHvacEventLAG) {}

    override suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG) {
        scheduleLAG.showCancelNotice()
    }
}
