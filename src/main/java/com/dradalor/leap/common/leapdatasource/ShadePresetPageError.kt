/*
 * Wraps a LeapUnrecoverableError in a failed Result typed as a shade-level preset paged response.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition

/**
 * The explicit type argument lets the failure be returned wherever a pager Result for shade preset
 * pages is expected.
 */
fun shadePresetPageError(error: LeapUnrecoverableError) = 
Result.failure<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>>(error)
