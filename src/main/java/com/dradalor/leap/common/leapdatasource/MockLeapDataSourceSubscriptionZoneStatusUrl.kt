/*
 * Singleton ZoneStatusUrl callback that throws NotImplementedError whenever it is invoked.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ZoneStatusUrl

internal object MockLeapDataSourceSubscriptionZoneStatusUrl : (ZoneStatusUrl) -> Unit {
    /**
     * Nothing replaces Unit here, which Kotlin permits for overrides.
     */
    override fun invoke(
        url: ZoneStatusUrl
    ): Nothing = throw NotImplementedError("not mocked")
}
