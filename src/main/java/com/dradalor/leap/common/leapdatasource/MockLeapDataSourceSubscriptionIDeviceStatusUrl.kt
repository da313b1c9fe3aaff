/*
 * Single shared object usable as a function of one URL; invoking it always throws
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.IDeviceStatusUrl

internal object MockLeapDataSourceSubscriptionIDeviceStatusUrl : (IDeviceStatusUrl) -> Nothing by {
    throw NotImplementedError("not mocked")
}
