package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.SafeDailyScheduleSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for DailySchedule objects.
 */
object SafeDailySchedulesSerializer : NonNullListSerializer<DailySchedule>(SafeDailyScheduleSerializer)
