/*
 * Every call throws NotImplementedError; the status argument is ignored and the function never
 * completes with a value.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.SystemAwayHrefStatus

internal suspend fun MockLeapDataSourceSubscribeSystemAwayHrefStatus(
    status: SystemAwayHrefStatus,
): Nothing = throw NotImplementedError("not mocked")
