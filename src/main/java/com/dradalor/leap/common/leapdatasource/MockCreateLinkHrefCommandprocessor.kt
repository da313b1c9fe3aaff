/*
 * Gives a suspending function of a link command processor and a discovery-start body that cannot
 * complete normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.url.LinkHrefCommandprocessor

internal class MockCreateLinkHrefCommandprocessor :
    suspend (
        LinkHrefCommandprocessor,
        RequestBeginUnassociatedDeviceDiscoveryCommandBody,
    ) -> Nothing {
    /**
     * Throws NotImplementedError without reading either argument, and never suspends because
     * nothing is awaited first.
     */
    override suspend fun invoke(
        commandprocessor: LinkHrefCommandprocessor,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody,
    ) = throw NotImplementedError("not mocked")
}
