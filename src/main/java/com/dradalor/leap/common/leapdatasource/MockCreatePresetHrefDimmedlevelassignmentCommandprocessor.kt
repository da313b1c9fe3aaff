/*
 * Implements a dimmed-level preset assignment call whose result type is Nothing, so control never
 * returns from it normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor

internal class MockCreatePresetHrefDimmedlevelassignmentCommandprocessor :
    suspend (
        PresetHrefDimmedlevelassignmentCommandprocessor,
        PresetAssignmentCommandBody,
    ) -> Nothing {
    /**
     * The shared PresetAssignmentCommandBody type is accepted here too, but the body is ignored
     * and NotImplementedError is thrown.
     */
    override suspend fun invoke(
        commandprocessor: PresetHrefDimmedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ) = throw NotImplementedError("not mocked")
}
