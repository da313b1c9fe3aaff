/*
 * Has the signature of a paged fetch of multiple shade level assignments, but never yields a page
 * because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition

internal class LeapDataSourceCreate28 {
    /**
     * pageInfo is never read, and the Result is always a failure whose Throwable carries the
     * one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
