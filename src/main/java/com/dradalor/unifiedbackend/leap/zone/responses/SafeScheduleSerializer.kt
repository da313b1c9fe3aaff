package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.zone.hvac.SafeDailyScheduleSerializer

/**
 * Non-null list serializer for [LeapDailySchedule] items, using [SafeDailyScheduleSerializer] for each element.
 */
object SafeScheduleSerializer : NonNullListSerializer<LeapDailySchedule>(
    SafeDailyScheduleSerializer
)
