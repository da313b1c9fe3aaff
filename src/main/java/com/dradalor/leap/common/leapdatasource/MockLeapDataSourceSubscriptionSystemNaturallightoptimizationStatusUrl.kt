/*
 * Singleton callback accepting SystemNaturallightoptimizationStatusUrl; invoking it throws
 * NotImplementedError, so callers never see a Unit result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl

internal object MockLeapDataSourceSubscriptionSystemNaturallightoptimizationStatusUrl :
    (SystemNaturallightoptimizationStatusUrl) -> Unit {
    /**
     * The declared Nothing return type narrows the inherited Unit result legally.
     */
    override fun invoke(
        url: SystemNaturallightoptimizationStatusUrl
    ): Nothing = throw NotImplementedError("not mocked")
}
