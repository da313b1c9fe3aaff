/*
 * Implements a suspending handler over a PresetHrefWhitetuninglevelassignmentCommandprocessor and
 * a PresetAssignmentCommandBody that has no state and never returns a value.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor

internal class MockLeapDataSourceCreatePresetHrefWhitetuninglevelassignmentCommandprocessor: suspend (PresetHrefWhitetuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: PresetHrefWhitetuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Nothing {
        // Always throws NotImplementedError before touching either argument, so code after an
        // awaited call to this handler is unreachable.
        throw NotImplementedError("not mocked")
    }
}
