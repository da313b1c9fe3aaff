/*
 * Singleton function object whose invoke delegates to a lambda that throws NotImplementedError, so
 * calling it with any URL fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl

internal object MockLeapDataSourceSubscriptionDeviceStatusDeviceheardUrl :
    (DeviceStatusDeviceheardUrl) -> Nothing by {
    throw NotImplementedError("not mocked")
}
