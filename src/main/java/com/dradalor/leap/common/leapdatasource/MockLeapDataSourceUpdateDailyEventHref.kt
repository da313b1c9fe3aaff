/*
 * Suspending daily-event update that throws NotImplementedError with message "not mocked".
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.url.DailyEventHref

/**
 * Both arguments are ignored, and no Void result is ever produced.
 */
internal suspend fun mockLeapDataSourceUpdateDailyEventHref(
    href: DailyEventHref,
    body: DailyEventUpdateBody
): Void? = throw NotImplementedError("not mocked")
