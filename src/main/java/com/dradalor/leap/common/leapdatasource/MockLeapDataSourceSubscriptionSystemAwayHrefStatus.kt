/*
 * Singleton callback over SystemAwayHrefStatus values; each call throws NotImplementedError and
 * never returns.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.SystemAwayHrefStatus

internal object MockLeapDataSourceSubscriptionSystemAwayHrefStatus : (SystemAwayHrefStatus) -> Unit {
    /**
     * The status argument is never read before the throw.
     */
    override fun invoke(
        status: SystemAwayHrefStatus
    ): Nothing = throw NotImplementedError("not mocked")
}
