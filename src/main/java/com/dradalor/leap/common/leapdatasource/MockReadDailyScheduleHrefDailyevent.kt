/*
 * Throws NotImplementedError for any DailyScheduleHrefDailyevent without suspending, and the
 * Nothing return type tells the compiler that code after a call is unreachable.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent

internal suspend fun mockReadDailyScheduleHrefDailyevent(
    @Suppress("UNUSED_PARAMETER") dailyevent: DailyScheduleHrefDailyevent,
): Nothing = throw NotImplementedError("not mocked")
