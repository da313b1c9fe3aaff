/*
 * Suspending countdown-timer update that throws NotImplementedError on every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.url.CountdownTimerHref

/**
 * The throw happens before the coroutine can suspend, so callers receive the exception directly.
 */
internal suspend fun mockLeapDataSourceUpdateCountdownTimerHref(
    href: CountdownTimerHref,
    body: CountdownTimerUpdateBody
): Void? = throw NotImplementedError("not mocked")
