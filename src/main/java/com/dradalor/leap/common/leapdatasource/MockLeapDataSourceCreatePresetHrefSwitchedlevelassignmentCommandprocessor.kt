/*
 * Provides a suspending handler taking a PresetHrefSwitchedlevelassignmentCommandprocessor and a
 * PresetAssignmentCommandBody; it keeps no fields and has no successful path.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor

internal class MockLeapDataSourceCreatePresetHrefSwitchedlevelassignmentCommandprocessor: suspend (PresetHrefSwitchedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: PresetHrefSwitchedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Nothing {
        // Throws unconditionally without reading either argument; the declared Nothing type is
        // allowed because Nothing is a subtype of Any?.
        throw NotImplementedError("not mocked")
    }
}
