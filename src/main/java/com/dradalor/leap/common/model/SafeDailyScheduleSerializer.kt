package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one DailySchedule; one that fails to decode reads as null.
 */
object SafeDailyScheduleSerializer : SafeSerializer<DailySchedule>(DailySchedule.serializer())
