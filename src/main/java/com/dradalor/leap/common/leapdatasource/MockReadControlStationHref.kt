/*
 * Throws NotImplementedError with the message "not mocked" for every ControlStationHref, so this
 * suspend function never returns normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ControlStationHref

internal suspend fun mockReadControlStationHref(
    @Suppress("UNUSED_PARAMETER") href: ControlStationHref,
): Nothing = throw NotImplementedError("not mocked")
