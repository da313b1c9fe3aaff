/*
 * Supplies a suspending function for load commands on a load controller, and calling it throws
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor

internal class MockCreateLoadControllerHrefCommandprocessorLoadCommandBody :
    suspend (
        LoadControllerHrefCommandprocessor,
        LoadCommandBody,
    ) -> Nothing {
    /**
     * Neither argument is read, so the body's contents never influence the outcome.
     */
    override suspend fun invoke(
        commandprocessor: LoadControllerHrefCommandprocessor,
        body: LoadCommandBody,
    ) = throw NotImplementedError("not mocked")
}
