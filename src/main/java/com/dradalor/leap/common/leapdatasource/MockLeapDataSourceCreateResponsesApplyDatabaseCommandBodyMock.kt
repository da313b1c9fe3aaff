/*
 * Exposes a single shared, non-suspending function object that accepts a
 * DatabaseHrefCommandprocessor and always fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesApplyDatabaseCommandBodyMock: (DatabaseHrefCommandprocessor) -> Nothing {

    override fun invoke(it: DatabaseHrefCommandprocessor): Nothing {
        // The argument is ignored; the Nothing return type guarantees no caller gets a value.
        throw NotImplementedError("not mocked")
    }
}
