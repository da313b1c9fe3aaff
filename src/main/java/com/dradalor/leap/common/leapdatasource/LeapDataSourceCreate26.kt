/*
 * Has the signature of a paged fetch of multiple receptacle level assignments, but never yields a
 * page because each call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition

internal class LeapDataSourceCreate26 {
    /**
     * Whatever pageInfo holds, the Result returned is a failure carrying a plain Throwable with
     * the one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
