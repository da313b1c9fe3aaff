package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition

/**
 * If we get an already seen paging token sent to us, we are in a loop.
 */
internal suspend fun leapDataSource11Body_1_2(
    responseToken: String
): Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>> {
    // The loop is returned as a failure rather than thrown, so it reaches whoever invokes the
    // pager, marked unrecoverable.
    return Result.failure(
        LeapUnrecoverableError(Throwable("paging loop: $responseToken"))
    )
}
