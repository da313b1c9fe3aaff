package com.dradalor.mmw.common.helper;

import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.sharedutils.CommonUtils;

/**
 * Static checks on the start and end times of a system away period, given as separate hour and
 * minute values.
 */
public class SystemAwayTimeHelper {

    private SystemAwayTimeHelper() {
    }

    /**
     * Compares hours first, then minutes. Start 22:30 with end 06:00 gives true, start 10:15 with
     * end 10:05 gives true, and equal times give false.
     */
    public static boolean isEndTimeNextDay(int startTimeHours, int startTimeMinutes, int endTimeHours, int endTimeMinutes) {
        if (endTimeHours < startTimeHours) {
            return true;
        }
        if (endTimeHours == startTimeHours) {
            return endTimeMinutes < startTimeMinutes;
        }
        return false;
    }

    /**
     * True only when all four stored time fields are non-null.
     */
    public static boolean isStartAndEndTimePopulated(SystemAway entityForAwayTime) {
        return entityForAwayTime.getStartTimeHours() != null &&
               entityForAwayTime.getStartTimeMinutes() != null &&
               entityForAwayTime.getEndTimeHours() != null &&
               entityForAwayTime.getEndTimeMinutes() != null;
    }

    public static boolean isStartOrEndTimeModified(
        SystemAway initialEntity, int newStartTimeHours, int newStartTimeMinutes, int newEndTimeHours, int newEndTimeMinutes
    ) {

        // If any stored hour or minute is null, the times count as unchanged whatever the new
        // values are.
        if (!isStartAndEndTimePopulated(initialEntity)) {
            return false;
        }

        return (!CommonUtils.safeEquals(initialEntity.getStartTimeHours(), newStartTimeHours)) ||
               (!CommonUtils.safeEquals(initialEntity.getStartTimeMinutes(), newStartTimeMinutes)) ||
               (!CommonUtils.safeEquals(initialEntity.getEndTimeHours(), newEndTimeHours)) ||
               (!CommonUtils.safeEquals(initialEntity.getEndTimeMinutes(), newEndTimeMinutes));
    }
}
