/*
 * Has the signature of a paged fetch of multiple dimmed level assignments, but never yields a page
 * because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition

internal class LeapDataSourceCreate24 {
    /**
     * pageInfo is ignored, and the returned Result always holds a Throwable with the one-page
     * message, never a response.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel >> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
