/*
 * Function object that passes a stored schedule status to an HvacLogic and returns whatever status
 * the logic decides on.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class HvacLAGScheduleStatus(
    private val scheduleStatus: ScheduleStatus
) : (HvacLogic) -> ScheduleStatus {
    override fun invoke(it: HvacLogic): ScheduleStatus = it.getScheduleStatus(scheduleStatus)
}
