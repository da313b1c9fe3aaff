/*
 * Builds a PageInfo from a continuation token and the used tokens, then asks the supplied pager
 * for that page.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition

/**
 * The pager's Result, success or failure, is returned unchanged, and usedTokens is passed exactly
 * as given.
 */
suspend fun shadePresetPageNext(
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>>,
    responseToken: String,
    usedTokens: Set<String>
) = pager(PageInfo(responseToken, usedTokens))
