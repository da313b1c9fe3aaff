/*
 * Singleton V2OperationStatusUrl callback; calling it throws NotImplementedError with message "not
 * mocked".
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.V2OperationStatusUrl

internal object MockLeapDataSourceSubscriptionV2OperationStatusUrl : (V2OperationStatusUrl) -> Unit {
    /**
     * The url argument is ignored because the throw happens immediately.
     */
    override fun invoke(
        url: V2OperationStatusUrl
    ): Nothing = throw NotImplementedError("not mocked")
}
