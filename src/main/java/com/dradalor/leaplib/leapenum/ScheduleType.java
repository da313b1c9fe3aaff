/*
 * Kinds of schedule, with a parser that logs any unknown name and falls back to Unknown.
 */
package com.dradalor.leaplib.leapenum;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;

public enum ScheduleType {
    DayOfWeek,
    ByDate,
    Daily,
    None,
    Unknown,
    ;

    private static final String LOGGER_TAG = ScheduleType.class.getSimpleName();

    @NonNull
    public static ScheduleType safeValueOf(final @NonNull String scheduleUse) {
        try {
            return ScheduleType.valueOf(scheduleUse);
        } catch (IllegalArgumentException e) {
            LutLog.e(LOGGER_TAG, "Unknown value received=" + scheduleUse);
        }
        return ScheduleType.Unknown;
    }
}
