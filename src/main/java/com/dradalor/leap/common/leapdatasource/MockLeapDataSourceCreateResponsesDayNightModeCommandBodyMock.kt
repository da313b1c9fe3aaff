/*
 * Defines a singleton, non-suspending function taking a DayNightModeHrefCommandprocessor that
 * never returns normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesDayNightModeCommandBodyMock: (DayNightModeHrefCommandprocessor) -> Nothing {

    override fun invoke(it: DayNightModeHrefCommandprocessor): Nothing {
        // Every invocation throws NotImplementedError immediately; the argument is never read.
        throw NotImplementedError("not mocked")
    }
}
