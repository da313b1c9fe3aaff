/*
 * Offers a suspending function that pairs a Ccolevelassignment command processor with a preset
 * assignment body, and every invocation throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor

internal class MockCreatePresetHrefCcolevelassignmentCommandprocessor :
    suspend (
        PresetHrefCcolevelassignmentCommandprocessor,
        PresetAssignmentCommandBody,
    ) -> Nothing {
    /**
     * NotImplementedError is an Error rather than an Exception, so catching it needs a handler for
     * Error or Throwable.
     */
    override suspend fun invoke(
        commandprocessor: PresetHrefCcolevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ) = throw NotImplementedError("not mocked")
}
