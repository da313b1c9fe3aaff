/*
 * Builds the PageInfo for the next natural-light page from a token and the tokens already used,
 * then hands it to the given pager.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition

/**
 * Returns whatever Result the pager produces, success or failure, unchanged.
 */
internal suspend fun naturalLightNextPage(
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>,
    continuationToken: String,
    previousTokens: Set<String>
): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
    pager(
        PageInfo(continuationToken = continuationToken, previousTokens = previousTokens)
    )
