/*
 * Defers the next control-station fetch: each call of the returned lambda hands the pager the
 * continuation token together with the set of tokens already used.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition

internal fun leapControlStationNextPage(
    pager: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>,
    responseToken: String,
    usedTokens: Set<String>
): suspend () -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> = {
    pager(PageInfo(responseToken, usedTokens))
}
