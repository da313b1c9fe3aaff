/*
 * Shows an error on visited schedules only and passes along whether it was a bad request.
 */
package com.dradalor.unifiedbackend.hvac.coordinator.visitor

import com.dradalor.unifiedbackend.hvac.lag.IHvacEventLAG
import com.dradalor.unifiedbackend.hvac.lag.IHvacScheduleDetailLAG

/**
 * isBadRequest stays null when the caller does not give it.
 */
class HvacErrorVisitor(private val isBadRequest: Boolean? = null) : HvacVisitor {
    override suspend fun visitEvent(eventLAG: IHvacEventLAG) {}

    override suspend fun visitSchedule(scheduleLAG: IHvacScheduleDetailLAG) {
        scheduleLAG.showError(isBadRequest)
    }
}
