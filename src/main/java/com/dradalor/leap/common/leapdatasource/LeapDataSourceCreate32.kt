/*
 * Has the signature of a paged fetch of multiple shade level with tilt when closed assignments,
 * but never yields a page because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition

internal class LeapDataSourceCreate32 {
    /**
     * No input is read, and the Result is always a failure holding a Throwable with the one-page
     * message, never a response.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> {
        return Result.failure(Throwable("There shall be only one page!"))
    }
}
