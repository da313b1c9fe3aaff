/*
 * Supplies a shade-level preset assignment function typed to return Nothing, and invoking it
 * always fails with NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor

internal class MockCreatePresetHrefShadelevelassignmentCommandprocessor :
    suspend (
        PresetHrefShadelevelassignmentCommandprocessor,
        PresetAssignmentCommandBody,
    ) -> Nothing {
    /**
     * Code that awaits this call resumes only through exception handling, so statements after the
     * call never run on that path.
     */
    override suspend fun invoke(
        commandprocessor: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ) = throw NotImplementedError("not mocked")
}
