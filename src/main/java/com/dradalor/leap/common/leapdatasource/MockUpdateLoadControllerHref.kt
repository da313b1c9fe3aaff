/*
 * Ignores the href and body and always throws NotImplementedError, so a caller of this suspend
 * function never returns normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.url.LoadControllerHref

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateLoadControllerHref(href: LoadControllerHref, body: LoadControllerUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
