/*
 * Provides one shared, non-suspending function object that takes a DeviceHrefCommandprocessor and
 * has no successful path.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesCloudProvisionCommandBodyMock: (DeviceHrefCommandprocessor) -> Nothing {

    override fun invoke(it: DeviceHrefCommandprocessor): Nothing {
        // The argument goes unused and every call throws NotImplementedError, so no result ever
        // comes back.
        throw NotImplementedError("not mocked")
    }
}
