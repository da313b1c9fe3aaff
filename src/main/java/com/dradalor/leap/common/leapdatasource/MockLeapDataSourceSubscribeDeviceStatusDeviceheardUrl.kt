/*
 * Suspend function that throws NotImplementedError for any URL passed in; it is declared Nothing
 * because it never returns normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl

internal suspend fun MockLeapDataSourceSubscribeDeviceStatusDeviceheardUrl(
    url: DeviceStatusDeviceheardUrl,
): Nothing = throw NotImplementedError("not mocked")
