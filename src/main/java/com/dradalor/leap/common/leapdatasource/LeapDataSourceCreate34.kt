/*
 * Has the signature of a paged fetch of multiple spectrum tuning level assignments, but never
 * yields a page because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition

internal class LeapDataSourceCreate34 {
    /**
     * pageInfo is ignored, and the returned Result is always a failure wrapping a Throwable with
     * the one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
