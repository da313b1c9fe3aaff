/*
 * Stands in for a paged assignment-definition source that can only fail, handing its stored
 * LeapUnrecoverableError back as a failed Result so callers treat it like any other paged call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition

internal class LeapDataSource22_1(val error: LeapUnrecoverableError) {
    /**
     * Always fails with the stored error and does no I/O.
     */
    suspend operator fun invoke(): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> =
        Result.failure(
            error
        )
}
