package com.dradalor.mmw.helper

import androidx.annotation.VisibleForTesting

import com.dradalor.mmw.common.enums.OccupancyScheduleSummaryEnum
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup
import com.dradalor.mmw.datastore.dao.generated.Schedule
import com.dradalor.mmw.extension.timeSpanType
import com.dradalor.mmw.timeScratchSpace.TimeSpanExtractorApplier
import com.dradalor.mmw.view.scheduleeditor.TimeSpanTypeEnum

object OccupancyScheduleHelper
{
    /**
     * @return Returns summary for scheduled occupancy group.  If time span of both occupied and
     * unoccupied schedules are different, it will return Mixed, else will return ActiveHoursSummary.
     */
    @JvmStatic
    fun getOccupancyActiveHourSummary(occupancyGroup: OccupancyGroup): OccupancyScheduleSummaryEnum
    {
        val occupiedTimeSpan = getTimeSpanType(occupancyGroup.occupiedSchedule)
        val unoccupiedTimeSpan = getTimeSpanType(occupancyGroup.unoccupiedSchedule)

        // Different span types for the occupied and unoccupied schedules give MIXED. Otherwise
        // both are the same type, so either one can be mapped.
        return if (occupiedTimeSpan != unoccupiedTimeSpan)
        {
            OccupancyScheduleSummaryEnum.MIXED
        }
        else
        {
            convertToOccupancySummary(occupiedTimeSpan)
        }
    }

    // The when has no else, so adding a TimeSpanTypeEnum value forces a new summary mapping here.
    fun convertToOccupancySummary(timeSpan: TimeSpanTypeEnum): OccupancyScheduleSummaryEnum
    {
        return when (timeSpan)
        {
            TimeSpanTypeEnum.AllDay -> OccupancyScheduleSummaryEnum.ALL_DAY
            TimeSpanTypeEnum.OnlyNight -> OccupancyScheduleSummaryEnum.ONLY_NIGHT
            TimeSpanTypeEnum.Custom -> OccupancyScheduleSummaryEnum.CUSTOM
        }
    }

    /**
     * @return Time Span Type for the given schedule
     */
    @VisibleForTesting
    fun getTimeSpanType(schedule: Schedule): TimeSpanTypeEnum
    {
        // Reads the timeSpanType extension of the extracted time span.
        return TimeSpanExtractorApplier.extractTimeSpan(schedule).timeSpanType
    }
}
