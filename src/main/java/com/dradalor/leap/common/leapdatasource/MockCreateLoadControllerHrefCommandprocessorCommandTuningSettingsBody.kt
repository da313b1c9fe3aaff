/*
 * Implements a suspend function over a load controller command processor and a tuning settings
 * body, and every invocation fails immediately.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor

internal class MockCreateLoadControllerHrefCommandprocessorCommandTuningSettingsBody :
    suspend (LoadControllerHrefCommandprocessor, CommandTuningSettingsBody) -> Nothing {
    /**
     * Because the return type is Nothing, the instance is assignable to the same parameter types
     * with any declared result.
     */
    override suspend fun invoke(
        commandprocessor: LoadControllerHrefCommandprocessor,
        body: CommandTuningSettingsBody
    ) = throw NotImplementedError("not mocked")
}
