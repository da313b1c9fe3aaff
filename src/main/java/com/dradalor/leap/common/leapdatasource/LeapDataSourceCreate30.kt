/*
 * Has the signature of a paged fetch of multiple shade level with tilt assignments, but never
 * yields a page because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition

internal class LeapDataSourceCreate30 {
    /**
     * pageInfo is ignored, and callers always receive a failed Result wrapping a Throwable with
     * the one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> {
        return Result.failure(Throwable("There shall be only one page!"))
    }
}
