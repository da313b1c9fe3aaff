/*
 * Keeps a daily schedule's current name and weekdays, and reduces a requested change to only the
 * fields that differ from them.
 */
package com.dradalor.unifiedbackend.hvac.logic

import com.dradalor.unifiedbackend.hvac.lag.HvacEnumMapping
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailChange
import com.dradalor.unifiedbackend.hvac.model.ScheduleDetailDataModel

import java.time.DayOfWeek

class HvacScheduleDetailLogic(scheduleDetailData: ScheduleDetailDataModel) {
    var scheduleName: String = scheduleDetailData.dailyScheduleName
        private set
    var scheduleDays: Set<DayOfWeek> = scheduleDetailData.weekdays
        private set

    /**
     * For example, if the name is unchanged it becomes null. Days count as changed only when
     * HvacEnumMapping's contentEquals finds a difference, and null days stay null.
     */
    fun changed(change: ScheduleDetailChange): ScheduleDetailChange {
        val truncatedChangedName = change.name.takeIf { it != scheduleName }
        val changedScheduleDays : Set<DayOfWeek>? = change.days?.takeIf {
            with(HvacEnumMapping) { !it.contentEquals(scheduleDays) }
        }
        return ScheduleDetailChange(truncatedChangedName, changedScheduleDays)
    }

    /**
     * An empty name falls back to the current schedule name.
     */
    fun getValidatedName(name: String) = when (name.isEmpty()) {
        true -> scheduleName
        false -> name
    }
}
