/*
 * Declares a singleton, non-suspending function over a DatabaseHrefCommandprocessor whose only
 * outcome is an exception.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor

internal object MockLeapDataSourceCreateResponsesBeginTransferSessionCommandBodyMock: (DatabaseHrefCommandprocessor) -> Nothing {

    override fun invoke(it: DatabaseHrefCommandprocessor): Nothing {
        // Throws NotImplementedError on every call, whatever the argument, so no response is ever
        // produced.
        throw NotImplementedError("not mocked")
    }
}
