/*
 * Singleton callback over OccupancygroupStatusUrl; every invocation throws NotImplementedError
 * instead of returning.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.OccupancygroupStatusUrl

internal object MockLeapDataSourceSubscriptionOccupancygroupStatusUrl :
    (OccupancygroupStatusUrl) -> Unit {
    /**
     * Nothing is a subtype of Unit, so this override fits the function type.
     */
    override fun invoke(
        url: OccupancygroupStatusUrl
    ): Nothing = throw NotImplementedError("not mocked")
}
