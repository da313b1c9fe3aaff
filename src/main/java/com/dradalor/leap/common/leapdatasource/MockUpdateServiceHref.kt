/*
 * Throws NotImplementedError on every call, ignoring the service href and body it receives.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.url.ServiceHref

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateServiceHref(href: ServiceHref, body: ServiceBody): Unit {
    throw NotImplementedError("not mocked")
}
