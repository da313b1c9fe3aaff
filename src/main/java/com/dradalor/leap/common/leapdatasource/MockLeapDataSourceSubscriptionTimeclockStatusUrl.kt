/*
 * Singleton TimeclockStatusUrl callback whose every invocation ends by throwing
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.TimeclockStatusUrl

internal object MockLeapDataSourceSubscriptionTimeclockStatusUrl : (TimeclockStatusUrl) -> Unit {
    /**
     * Returns Nothing, since the body is only a throw.
     */
    override fun invoke(
        url: TimeclockStatusUrl
    ): Nothing = throw NotImplementedError("not mocked")
}
