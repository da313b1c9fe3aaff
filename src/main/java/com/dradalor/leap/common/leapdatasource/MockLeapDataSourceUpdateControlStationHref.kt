/*
 * Suspending control-station update that throws NotImplementedError as soon as it is called.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.url.ControlStationHref

/**
 * Neither href nor body is read, and the declared nullable Void result is never returned.
 */
internal suspend fun mockLeapDataSourceUpdateControlStationHref(
    href: ControlStationHref,
    body: ControlStationUpdateBody
): Void? = throw NotImplementedError("not mocked")
