/*
 * Any call throws NotImplementedError immediately; the url argument plays no part in the outcome.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ZoneStatusUrl

internal suspend fun MockLeapDataSourceSubscribeZoneStatusUrl(url: ZoneStatusUrl): Nothing = throw NotImplementedError("not mocked")
