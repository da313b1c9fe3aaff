/*
 * Holds a suspend function over a DayNightModeHrefCommandprocessor and DayNightModeCommandBody
 * that throws NotImplementedError on every call, ignoring both arguments.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor

internal val createDayNightModeHrefCommandprocessor: suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
