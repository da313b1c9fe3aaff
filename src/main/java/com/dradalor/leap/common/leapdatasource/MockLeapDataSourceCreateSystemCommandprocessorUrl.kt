/*
 * Implements a suspending handler over a SystemCommandprocessorUrl and a
 * GenerateLogPackageCommandBody; it holds no state, so separate instances act identically.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.url.SystemCommandprocessorUrl

internal class MockLeapDataSourceCreateSystemCommandprocessorUrl: suspend (SystemCommandprocessorUrl, GenerateLogPackageCommandBody) -> Any? {
    override suspend fun invoke(
        url: SystemCommandprocessorUrl,
        body: GenerateLogPackageCommandBody
    ): Nothing {
        // Neither url nor body is read; every call throws NotImplementedError to the awaiting
        // coroutine instead of returning.
        throw NotImplementedError("not mocked")
    }
}
