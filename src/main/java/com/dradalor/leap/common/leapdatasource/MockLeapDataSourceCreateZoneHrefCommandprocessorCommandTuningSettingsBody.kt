/*
 * Supplies a stateless suspending handler for a ZoneHrefCommandprocessor with a
 * CommandTuningSettingsBody, which always fails rather than yielding a result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

internal class MockLeapDataSourceCreateZoneHrefCommandprocessorCommandTuningSettingsBody: suspend (ZoneHrefCommandprocessor, CommandTuningSettingsBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: ZoneHrefCommandprocessor,
        body: CommandTuningSettingsBody
    ): Nothing {
        // Throws NotImplementedError on each call without inspecting either argument, and the
        // Nothing return type narrows the declared Any?.
        throw NotImplementedError("not mocked")
    }
}
