/*
 * Suspending daily-schedule update whose only behaviour is throwing NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.url.DailyScheduleHref

/**
 * Callers awaiting this function get the exception instead of the nullable Void result.
 */
internal suspend fun mockLeapDataSourceUpdateDailyScheduleHref(
    href: DailyScheduleHref,
    body: DailyScheduleUpdateBody
): Void? = throw NotImplementedError("not mocked")
