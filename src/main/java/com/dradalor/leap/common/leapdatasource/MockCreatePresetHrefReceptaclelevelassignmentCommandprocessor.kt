/*
 * Provides a suspend function for receptacle-level preset assignment that raises
 * NotImplementedError on each call rather than returning.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor

internal class MockCreatePresetHrefReceptaclelevelassignmentCommandprocessor :
    suspend (
        PresetHrefReceptaclelevelassignmentCommandprocessor,
        PresetAssignmentCommandBody,
    ) -> Nothing {
    /**
     * The class holds no state, so every instance behaves alike, and each call throws with the
     * message "not mocked".
     */
    override suspend fun invoke(
        commandprocessor: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ) = throw NotImplementedError("not mocked")
}
