/*
 * Provides a callable for identify commands on a load controller that always throws instead of
 * producing a result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor

internal class MockCreateLoadControllerHrefCommandprocessorIdentifyCommandBody :
    suspend (
        LoadControllerHrefCommandprocessor,
        IdentifyCommandBody,
    ) -> Nothing {
    /**
     * The message "not mocked" is the only information a caller catching this error receives.
     */
    override suspend fun invoke(
        commandprocessor: LoadControllerHrefCommandprocessor,
        body: IdentifyCommandBody,
    ) = throw NotImplementedError("not mocked")
}
