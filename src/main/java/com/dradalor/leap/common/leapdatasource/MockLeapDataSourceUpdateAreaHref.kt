/*
 * Suspending area update taking an AreaHref and AreaUpdateBody; it throws NotImplementedError on
 * every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.url.AreaHref

/**
 * Throws before any suspension point, so the nullable Void result is never produced.
 */
internal suspend fun mockLeapDataSourceUpdateAreaHref(
    href: AreaHref,
    body: AreaUpdateBody
): Void? = throw NotImplementedError("not mocked")
