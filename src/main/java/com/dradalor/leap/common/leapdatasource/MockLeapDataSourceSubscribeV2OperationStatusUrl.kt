/*
 * Suspend function that throws NotImplementedError on every call, whatever url is given, and so
 * never returns normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.V2OperationStatusUrl

internal suspend fun MockLeapDataSourceSubscribeV2OperationStatusUrl(
    url: V2OperationStatusUrl,
): Nothing = throw NotImplementedError("not mocked")
