/*
 * Discards its CountdowntimerUrl argument and always throws NotImplementedError, so any caller
 * awaiting a result gets that exception.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.CountdowntimerUrl

internal suspend fun mockReadCountdowntimerUrl(@Suppress("UNUSED_PARAMETER") url: CountdowntimerUrl): Nothing =
    throw NotImplementedError("not mocked")
