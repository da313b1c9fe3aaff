package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one DayNightMode; one that fails to decode reads as null.
 */
object SafeDayNightModeSerializer : SafeSerializer<DayNightMode>(DayNightMode.serializer())
