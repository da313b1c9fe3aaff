/*
 * Holds a suspend function that discards both its CountdowntimerUrl and CountdownTimerCreateBody
 * arguments and always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.url.CountdowntimerUrl

internal val createCountdowntimerUrl: suspend (CountdowntimerUrl, CountdownTimerCreateBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
