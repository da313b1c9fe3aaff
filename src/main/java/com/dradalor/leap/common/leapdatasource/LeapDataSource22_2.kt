/*
 * Requests the next page of assignment definitions by calling the supplied pager with the
 * continuation token and the set of earlier tokens. The result from the pager is returned
 * unchanged.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition

internal class LeapDataSource22_2(
    private val pager: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>>,
    private val responseToken: String,
    private val usedTokens: Set<String>
) {
    suspend operator fun invoke(): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> {
        // The usedTokens set is passed as given, and this class does not add responseToken to it.
        return pager(
            PageInfo(
                continuationToken = responseToken,
                previousTokens = usedTokens
            )
        )
    }
}
