/*
 * Wraps an unrecoverable error in a failed Result whose type matches a pager result for pages of
 * server definitions.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleServerDefinition

internal suspend fun leapDataSource43Error(
    error: LeapUnrecoverableError,
): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> = Result.failure(error)
