/*
 * Implements the shade-level-with-tilt preset assignment call as a suspending function that never
 * yields a value and throws on every invocation.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor

internal class MockCreatePresetHrefShadelevelwithtiltassignmentCommandprocessor :
    suspend (
        PresetHrefShadelevelwithtiltassignmentCommandprocessor,
        PresetAssignmentCommandBody,
    ) -> Nothing {
    /**
     * The expression body is a throw, so Kotlin infers Nothing, which matches the declared
     * function type's result.
     */
    override suspend fun invoke(
        commandprocessor: PresetHrefShadelevelwithtiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody,
    ) = throw NotImplementedError("not mocked")
}
