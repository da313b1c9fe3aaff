/*
 * Implements the natural show command call as a suspend function with a Nothing result that fails
 * on every invocation.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor

internal class MockCreateNaturalShowHrefCommandprocessor :
    suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Nothing {
    /**
     * No suspension point runs before the throw, so the error surfaces at once in the caller's
     * coroutine.
     */
    override suspend fun invoke(
        commandprocessor: NaturalShowHrefCommandprocessor,
        body: NaturalShowCommandBody
    ) = throw NotImplementedError("not mocked")
}
