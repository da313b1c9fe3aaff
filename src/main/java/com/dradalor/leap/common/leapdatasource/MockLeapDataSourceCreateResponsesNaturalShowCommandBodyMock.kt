/*
 * Exposes a shared, non-suspending function object for a NaturalShowHrefCommandprocessor whose
 * only behavior is throwing.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesNaturalShowCommandBodyMock: (NaturalShowHrefCommandprocessor) -> Nothing {

    override fun invoke(it: NaturalShowHrefCommandprocessor): Nothing {
        // No value is produced for any argument, because NotImplementedError is thrown on every
        // call.
        throw NotImplementedError("not mocked")
    }
}
