/*
 * Defines the two schedule kinds, daily and weekly, as enum constants.
 */
package com.dradalor.leap.common

enum class ScheduleTypeEnum {
    DailySchedule,
    WeeklySchedule
}
