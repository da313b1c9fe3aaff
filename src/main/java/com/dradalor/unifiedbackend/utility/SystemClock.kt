package com.dradalor.unifiedbackend.utility

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Concrete, production implementation of a system clock
 * that is compatible with mocking
 */
class SystemClock() : ISystemClock {
    override fun getCurrentLocalTime(timeZone: TimeZone) : LocalDateTime {
        // Reads the system wall clock on each call, so results follow the host's clock setting.
        return Clock.System.now().toLocalDateTime(timeZone)
    }
}
