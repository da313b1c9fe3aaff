/*
 * Implements the suspending function type over a
 * PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor and a
 * PresetAssignmentCommandBody, holding no state, so every instance behaves the same.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor

internal class MockLeapDataSourceCreatePresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor: suspend (PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, PresetAssignmentCommandBody) -> Any? {
    override suspend fun invoke(
        commandprocessor: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Nothing {
        // Every call ends here with NotImplementedError; neither argument is read, and the Nothing
        // return type narrows Any? so callers never receive a value.
        throw NotImplementedError("not mocked")
    }
}
