/*
 * Supplies a stateless suspending handler for a
 * PresetHrefSpectrumtuninglevelassignmentCommandprocessor with a PresetAssignmentCommandBody that
 * never completes normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor

internal class MockLeapDataSourceCreatePresetHrefSpectrumtuninglevelassignmentCommandprocessor: suspend (PresetHrefSpectrumtuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: PresetHrefSpectrumtuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Nothing {
        // Both arguments are ignored and the call always throws NotImplementedError, so any
        // coroutine awaiting it resumes with that exception instead of a result.
        throw NotImplementedError("not mocked")
    }
}
