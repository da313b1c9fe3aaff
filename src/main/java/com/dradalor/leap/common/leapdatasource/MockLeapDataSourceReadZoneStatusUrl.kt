/*
 * Throws NotImplementedError on every call, so the Nothing return type means callers never resume.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ZoneStatusUrl

internal suspend fun MockLeapDataSourceReadZoneStatusUrl(url: ZoneStatusUrl): Nothing = throw NotImplementedError("not mocked")
