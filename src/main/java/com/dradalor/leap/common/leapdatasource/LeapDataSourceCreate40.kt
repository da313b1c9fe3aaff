/*
 * Has the signature of a paged fetch of multiple white tuning level assignments, but never yields
 * a page because every call fails.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition

internal class LeapDataSourceCreate40 {
    /**
     * pageInfo is ignored, and callers always get a failed Result wrapping a Throwable with the
     * one-page message.
     */
    suspend operator fun invoke(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> {
        return Result
            .failure(Throwable("There shall be only one page!"))
    }
}
