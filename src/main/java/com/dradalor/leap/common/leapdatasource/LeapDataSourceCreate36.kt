/*
 * Has the signature of a paged fetch of multiple switched level assignments, but never yields a
 * page because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition

internal class LeapDataSourceCreate36 {
    /**
     * Whatever pageInfo holds, the returned Result is a failure carrying a Throwable with the
     * one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
