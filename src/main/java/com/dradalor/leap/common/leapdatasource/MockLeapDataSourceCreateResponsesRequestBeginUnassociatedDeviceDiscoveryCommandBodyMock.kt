/*
 * Declares a singleton, non-suspending function accepting a LinkHrefCommandprocessor that fails on
 * every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.LinkHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBodyMock: (LinkHrefCommandprocessor) -> Nothing {

    override fun invoke(it: LinkHrefCommandprocessor): Nothing {
        // Throws NotImplementedError without reading the argument, so callers must expect this
        // exception.
        throw NotImplementedError("not mocked")
    }
}
