/*
 * Always fails with NotImplementedError("not mocked") whatever DayNightModeHref is passed, and the
 * parameter is unused, hence the suppression.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DayNightModeHref

internal suspend fun mockReadDayNightModeHref(
    @Suppress("UNUSED_PARAMETER") href: DayNightModeHref,
): Nothing = throw NotImplementedError("not mocked")
