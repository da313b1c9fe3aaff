/*
 * Fails every zone update with NotImplementedError and never applies the body to the href.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.url.ZoneHref

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateZoneHref(href: ZoneHref, body: ZoneUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
