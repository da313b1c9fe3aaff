/*
 * Throws NotImplementedError at once; it can only be called from a coroutine or another suspend
 * function, yet never suspends.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.url.ZoneHrefStatus

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateZoneHrefStatus(status: ZoneHrefStatus, body: ZoneStatusUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
