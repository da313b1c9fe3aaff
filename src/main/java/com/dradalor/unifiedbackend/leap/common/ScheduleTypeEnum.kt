/*
 * Distinguishes a daily schedule from a weekly one, the only two kinds.
 */
package com.dradalor.unifiedbackend.leap.common

enum class ScheduleTypeEnum {
    DailySchedule,
    WeeklySchedule,
}
