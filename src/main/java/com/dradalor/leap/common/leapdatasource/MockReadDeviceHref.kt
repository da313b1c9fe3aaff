/*
 * Rejects every DeviceHref read by throwing NotImplementedError, with nothing suspended or
 * returned.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceHref

internal suspend fun mockReadDeviceHref(
    @Suppress("UNUSED_PARAMETER") href: DeviceHref,
): Nothing = throw NotImplementedError("not mocked")
