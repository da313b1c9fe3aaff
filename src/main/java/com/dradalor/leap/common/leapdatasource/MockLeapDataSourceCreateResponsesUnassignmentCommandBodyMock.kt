/*
 * Provides one shared, non-suspending function object over a DeviceHrefCommandprocessor that never
 * returns.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DeviceHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesUnassignmentCommandBodyMock: (DeviceHrefCommandprocessor) -> Nothing {

    override fun invoke(it: DeviceHrefCommandprocessor): Nothing {
        // The argument is ignored; each call ends in NotImplementedError.
        throw NotImplementedError("not mocked")
    }
}
