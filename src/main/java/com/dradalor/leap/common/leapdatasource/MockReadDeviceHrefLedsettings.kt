/*
 * Throws NotImplementedError for any DeviceHrefLedsettings, so a caller must catch it or let it
 * propagate.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceHrefLedsettings

internal suspend fun mockReadDeviceHrefLedsettings(@Suppress("UNUSED_PARAMETER") ledsettings: DeviceHrefLedsettings): Nothing =
    throw NotImplementedError("not mocked")
