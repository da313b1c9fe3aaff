/*
 * Ignores its DeviceHrefZonecontroller and throws NotImplementedError at once, and being suspend
 * it can only be called from a coroutine or another suspend function.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceHrefZonecontroller

internal suspend fun mockReadDeviceHrefZonecontroller(@Suppress("UNUSED_PARAMETER") zonecontroller: DeviceHrefZonecontroller): Nothing =
    throw NotImplementedError("not mocked")
