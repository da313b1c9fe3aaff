/*
 * Implements a suspending function that never returns: each call throws NotImplementedError, and
 * its Nothing result type lets it be assigned wherever any result type is expected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl

internal class MockCreateIZoneCommandprocessorUrl :
    suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Nothing {
    override suspend fun invoke(url: IZoneCommandprocessorUrl, body: MultiZoneCommandBody) =
        throw NotImplementedError("not mocked")
}
