/*
 * Suspending fan-speed-configuration update taking a href and an update body; every call throws
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.url.FanSpeedConfigurationHref

/**
 * Although it is declared to return Void?, the body is a single throw expression, so nothing is
 * returned.
 */
internal suspend fun mockLeapDataSourceUpdateFanSpeedConfigurationHref(
    href: FanSpeedConfigurationHref,
    body: FanSpeedConfigurationUpdateBody
): Void? = throw NotImplementedError("not mocked")
