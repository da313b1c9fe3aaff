/*
 * Offers a stateless suspending handler for a PresetHrefTiltassignmentCommandprocessor and a
 * PresetAssignmentCommandBody whose every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor

internal class MockLeapDataSourceCreatePresetHrefTiltassignmentCommandprocessor: suspend (PresetHrefTiltassignmentCommandprocessor, PresetAssignmentCommandBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: PresetHrefTiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Nothing {
        // NotImplementedError propagates to whoever invoked the handler, and no argument is
        // inspected first.
        throw NotImplementedError("not mocked")
    }
}
