package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.SafeDayNightModeSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for DayNightMode objects.
 */
object SafeDayNightModesSerializer : NonNullListSerializer<DayNightMode>(SafeDayNightModeSerializer)
