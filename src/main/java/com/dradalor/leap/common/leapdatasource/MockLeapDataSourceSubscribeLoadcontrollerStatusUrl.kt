/*
 * Every call throws NotImplementedError at once; the url argument is never read and no value is
 * ever produced.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.LoadcontrollerStatusUrl

internal suspend fun MockLeapDataSourceSubscribeLoadcontrollerStatusUrl(
    url: LoadcontrollerStatusUrl,
): Nothing = throw NotImplementedError("not mocked")
