/*
 * Suspend function that always fails with NotImplementedError, ignoring its url argument, so code
 * reaching it stops there.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.OccupancygroupStatusUrl

internal suspend fun MockLeapDataSourceSubscribeOccupancygroupStatusUrl(
    url: OccupancygroupStatusUrl,
): Nothing = throw NotImplementedError("not mocked")
