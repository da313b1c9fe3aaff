/*
 * Always throws NotImplementedError without using its url argument, so callers get an exception
 * rather than a result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.TimeclockStatusUrl

internal suspend fun MockLeapDataSourceSubscribeTimeclockStatusUrl(
    url: TimeclockStatusUrl,
): Nothing = throw NotImplementedError("not mocked")
