/*
 * Wraps an unrecoverable paging error in a failed Result typed as a natural-light page, so it can
 * serve as a pager's result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition

internal suspend fun naturalLightPagingError(
    errorResponse: LeapUnrecoverableError
): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
    Result.failure(errorResponse)
